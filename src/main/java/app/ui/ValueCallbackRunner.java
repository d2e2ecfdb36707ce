package app.ui;

import app.mesh3.ValueButton;
import app.scene.Scene;

/**
 * Slider callback that writes the new value into the first grid size entry of the scene camera,
 * then runs the given task.
 */
public final class ValueCallbackRunner implements ValueButton.ValueSetter {
    public final Scene scene;
    public final Runnable task;

    public ValueCallbackRunner(Scene scene, Runnable task) {
        this.scene = scene;
        this.task = task;
    }

    @Override public void setValue(float value) {
        Runnable finalTask = this.task;
        // Only entry 0 of gridSize is written. The task runs afterwards on the caller's thread, so
        // it sees the new value.
        scene.camera.gridSize[0] = value;
            finalTask.run();
    }
}
