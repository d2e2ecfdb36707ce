/*
 * Removes a set of objects from the shared scene and detaches everything that refers to them,
 * undoing what RestoreObjectsCommand does. The open mesh editor is closed first. Then the
 * follow-up action runs, or a screen reset if there is none, before the scene is re-applied.
 * Lights captured with the objects are dropped and the lighting is rebuilt, and each recorded
 * actor loses its matching body. The count argument is never read, so the command behaves the same
 * in an undo or a redo slot.
 */
package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.scene.ActorPair;
import app.scene.Light;
import app.scene.Scene;
import app.ui.ModelScreen;

import java.util.ArrayList;

public final class RemoveObjectsCommand extends UndoManager.Command {
    @Override
    public final void execute(final aMain main, final UndoManager.CommandData commandData, final int count) {
        Scene.instance.objects.removeAll(commandData.objectList);
        final ModelScreen renderer = main.renderer;
        if (renderer != null && renderer.currentRenderer != null) {
            renderer.closeRenderer(false);
        }
        if (commandData.afterAction != null) {
            commandData.afterAction.run();
        } else if (main.renderer != null) {
            main.renderer.showErrorAndReset();
        }
        aMain.applyScene(Scene.instance);
        GeometryUtils.logError("Remove objects");
        if (commandData.links.size() > 0) {
            final Scene instance = Scene.instance;
            final ArrayList<Light> list = commandData.links;
            instance.lights.removeAll(list);
            instance.updateLighting();
            Scene.instance.rebuildVertexBuffer();
        }
        // Pairs whose actor or body list is null are skipped, so the rest of the removal still
        // completes.
        for (final ActorPair actorPair : commandData.linkPairs) {
            if (actorPair.actor == null) {
                continue;
            }
            if (actorPair.actor.bodies == null) {
                continue;
            }
            actorPair.actor.bodies.remove(actorPair.shape);
        }
        Scene.instance.rebuildSelection();
    }
}
