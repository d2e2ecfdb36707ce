/*
 * Exchanges stored values between anchors and the objects they reference, so one command object
 * serves as both undo and redo. For attached anchors, the mesh in anchor.material trades places
 * with the parent face's context. For detached anchors, the offsets array trades places with the
 * owner's uv array. Both count branches make the same exchange, so running the command twice
 * restores the starting state, and the scene is re-applied afterwards.
 */
package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.files.Anchor;
import app.mesh.SceneMesh;
import app.scene.Scene;

public final class SwapMaterialsCommand extends UndoManager.Command {
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        if (count < 0) {
            // Either list may be null, because pushObjectsCommand rejects only lists that are
            // present but empty.
            if (commandData.attachedItems != null) {
                for (final Anchor anchor : commandData.attachedItems) {
                    final SceneMesh boundsHolder = anchor.material;
                    anchor.material = anchor.parent.context;
                    anchor.parent.context = boundsHolder;
                }
            }
            if (commandData.detachedItems != null) {
                for (final Anchor anchor2 : commandData.detachedItems) {
                    final float[] offsets = anchor2.offsets;
                    anchor2.offsets = anchor2.owner.uv;
                    anchor2.owner.uv = offsets;
                }
            }
        } else {
            if (commandData.attachedItems != null) {
                for (final Anchor anchor3 : commandData.attachedItems) {
                    final SceneMesh context = anchor3.parent.context;
                    anchor3.parent.context = anchor3.material;
                    anchor3.material = context;
                }
            }
            if (commandData.detachedItems != null) {
                for (final Anchor anchor4 : commandData.detachedItems) {
                    final float[] positions = anchor4.owner.uv;
                    anchor4.owner.uv = anchor4.offsets;
                    anchor4.offsets = positions;
                }
            }
        }
        aMain.applyScene(Scene.instance);
    }
}
