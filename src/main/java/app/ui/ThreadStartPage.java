/*
 * On a select while a target is set, picks under the pointer with pickMode 1 and toggles the hit
 * into a shell. That shell becomes the renderer's only scene shell, with open faces allowed, and
 * BackgroundTaskRunner runs mode 3 for it on a new thread.
 */
package app.ui;

import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;
import tasks.BackgroundTaskRunner;
import tasks.SceneRenderer;

import java.util.ArrayList;

public class ThreadStartPage extends RepeatBaseState {


    @Override
    public final void onSelect() {
        if (ModelScreen.isTargetSet()) {
            int prevPickMode = SceneRenderer.pickMode;
            SceneRenderer.pickMode = 1;
            int pickedId = this.host.pickAtPointer();
            // pickMode is restored at once, so the change lasts only for the pick.
            SceneRenderer.pickMode = prevPickMode;
            SceneObject2 pickedShell = MeshEditOps.toggleElementById(Scene.instance, pickedId, 0);
            if (pickedShell == null) {
                return;
            }
            // The toggle has already run by the time of this check.
            if (this.host.currentRenderer == null) {
                return;
            }

            ArrayList<SceneObject2> selectedShells = new ArrayList<SceneObject2>();
            selectedShells.add(pickedShell);
            this.host.currentRenderer.sceneShells = selectedShells;
            this.host.currentRenderer.allowOpenFaces = true;

            new Thread(new BackgroundTaskRunner(pickedShell, 3)).start();
        }
    }

    public ThreadStartPage(final ModelScreen layer) {
        super(layer);
    }
}
