/*
 * Shared runnable that copies the scene's lightColor[0] into RenderState.defaultTransform each
 * time it runs.
 */
package app.ui;

import app.mesh.RenderState;
import app.scene.Scene;

public final class SetDefaultRunnable implements Runnable {
    public static final SetDefaultRunnable INSTANCE = new SetDefaultRunnable();

    @Override
    public void run() {
        RenderState.defaultTransform = Scene.instance.lightColor[0];
    }
}
