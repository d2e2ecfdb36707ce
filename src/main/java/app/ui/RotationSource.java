package app.ui;

import app.mesh3.ValueButton;
import app.scene.Scene;

/**
 * Gives a value button the scene camera's gridSize[1], read again on every call.
 */
public final class RotationSource implements ValueButton.ValueSource {
    public final Scene owner;

    public RotationSource(Scene owner) {
        this.owner = owner;
    }

    @Override
    public final float getValue() {
        return this.owner.camera.gridSize[1];
    }
}
