/*
 * Runnable that, for kind 0, moves a SceneRenderer's host renderer from its main-screen state to
 * its edit-screen state and refreshes the selection with null. Any other kind passes target to
 * ok0.a.
 */
package tasks;

import com.yandex.mobile.ads.impl.ok0;

import app.ui.BaseTouchHandler;
import app.ui.ModelScreen;

public final class ReleaseSessionTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReleaseSessionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final SceneRenderer sceneRenderer = (SceneRenderer) target;
                final ModelScreen renderer = sceneRenderer.hostActivity.renderer;
                if (renderer != null) {
                    BaseTouchHandler state = renderer.currentState;
                    if (state != null) {
                        // Only the main-screen state is switched; any other state is left as it is
                        // but still gets the selection refresh.
                        if (state == renderer.mainScreenState) {
                            renderer.switchState(renderer.editScreenState);
                        }
                        // Skipped when the renderer or its current state is null.
                        sceneRenderer.hostActivity.refreshSelection(null);
                    }
                }
                break;
            default:
                ok0.a((ok0) target);
                break;
        }
    }
}
