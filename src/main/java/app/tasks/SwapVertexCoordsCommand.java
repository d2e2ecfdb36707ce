/*
 * Exchanges a vertex's position and the second component of its color with values saved on each
 * detached anchor, then re-applies the scene. The anchor's weight pairs with owner.color[1], and
 * its offsets pair with owner.position. Both branches make the same exchange, so running the
 * command again reverts it.
 */
package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.files.Anchor;
import app.scene.Scene;

public final class SwapVertexCoordsCommand extends UndoManager.Command
{
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        if (count < 0) {
            // Example: position (2,0,0), color[1] 0.5, offsets (1,1,1) and weight 0.8 become
            // position (1,1,1), color[1] 0.8, offsets (2,0,0) and weight 0.5. Only indices 0 to 2
            // of each array are touched.
            for (final Anchor anchor : commandData.detachedItems) {
                final float weight = anchor.owner.color[1];
                final float x = anchor.owner.position[0];
                final float y = anchor.owner.position[1];
                final float z = anchor.owner.position[2];
                anchor.owner.color[1] = anchor.weight;
                anchor.owner.position[0] = anchor.offsets[0];
                anchor.owner.position[1] = anchor.offsets[1];
                anchor.owner.position[2] = anchor.offsets[2];
                anchor.weight = weight;
                anchor.offsets[0] = x;
                anchor.offsets[1] = y;
                anchor.offsets[2] = z;
            }
        }
        else {
            for (final Anchor anchor2 : commandData.detachedItems) {
                final float weight = anchor2.weight;
                final float x = anchor2.offsets[0];
                final float y = anchor2.offsets[1];
                final float z = anchor2.offsets[2];
                anchor2.weight = anchor2.owner.color[1];
                anchor2.offsets[0] = anchor2.owner.position[0];
                anchor2.offsets[1] = anchor2.owner.position[1];
                anchor2.offsets[2] = anchor2.owner.position[2];
                anchor2.owner.color[1] = weight;
                anchor2.owner.position[0] = x;
                anchor2.owner.position[1] = y;
                anchor2.owner.position[2] = z;
            }
        }
        aMain.applyScene(Scene.instance);
    }
}
