/*
 * Gives a value button the scene camera's first grid size, read again on each getValue() call.
 */
package app.ui;

import app.mesh3.ValueButton;
import app.scene.Scene;

public final class SceneValueSource implements ValueButton.ValueSource {
    public final Scene scene;

    public SceneValueSource(Scene scene) {
        this.scene = scene;
    }

    @Override
    public final float getValue() {
        return this.scene.camera.gridSize[0];
    }
}
