/*
 * Puts previously removed objects back into the shared scene, reversing RemoveObjectsCommand step
 * by step. The objects are appended, their captured lights are re-added with a vertex buffer
 * rebuild, and each recorded actor gets its body back. The existing scene is deselected before the
 * objects return, the selection is rebuilt at the end, and the afterUndo hook runs last.
 */
package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.scene.ActorPair;
import app.scene.Scene;

public final class RestoreObjectsCommand extends UndoManager.Command
{
    public RestoreObjectsCommand() {
        super();
    }

    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        MeshEditOps.setAllSelected(Scene.instance, false, false);
        Scene.instance.objects.addAll(commandData.objectList);
        aMain.applyScene(Scene.instance);
        GeometryUtils.logError("Restore objects");
        if (commandData.links.size() > 0) {
            Scene.instance.addLights(commandData.links);
            Scene.instance.rebuildVertexBuffer();
        }
        for (final ActorPair actorPair : commandData.linkPairs) {
            if (actorPair.actor == null) {
                continue;
            }
            if (actorPair.actor.bodies == null) {
                continue;
            }
            actorPair.actor.bodies.add(actorPair.shape);
        }
        Scene.instance.rebuildSelection();
        if (commandData.afterUndo != null) {
            commandData.afterUndo.run();
        }
    }
}
