package app.ui;

import app.mesh.RenderState;
import app.scene.Scene;

// Copies the scene's light color component 1 into RenderState.lightLevel.
public final class CopyValueTask implements Runnable {

    public static final CopyValueTask INSTANCE = new CopyValueTask();

    @Override
    public final void run() {
        // Reads lightColor[1] directly, so Scene.instance must be set when this runs.
        RenderState.lightLevel = Scene.instance.lightColor[1];
    }
}
