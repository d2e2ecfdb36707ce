/*
 * Shared Runnable that recomputes the render projection for the global Scene.instance each time it
 * runs.
 */
package app.ui;

import app.mesh.RenderState;
import app.scene.Scene;

public final class RefreshRunnable implements Runnable {
    public static final RefreshRunnable INSTANCE = new RefreshRunnable();

    @Override
    public final void run() {
        RenderState.updateProjection(Scene.instance);
    }
}
