/*
 * Stateless shared runnable that recomputes the projection for the scene current at the moment it
 * runs.
 */
package app.ui;

import app.mesh.RenderState;
import app.scene.Scene;

public final class RefreshRunnable2 implements Runnable {

    public static final RefreshRunnable2 INSTANCE = new RefreshRunnable2();

    @Override
    public final void run() {
        RenderState.updateProjection(Scene.instance);
    }
}
