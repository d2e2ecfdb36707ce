/*
 * Value setter that stores a value as the second grid-size entry of a scene's camera and then runs
 * a callback, so the callback already sees the new value.
 */
package app.ui;

import app.mesh3.ValueButton;
import app.scene.Scene;

public final class ProgressCallback implements ValueButton.ValueSetter {
  public final Runnable callback;
  public final Scene level;

  public ProgressCallback(Scene level, Runnable callback) {
    this.level = level;
    this.callback = callback;
  }

  @Override
  public final void setValue(float value) {
      level.camera.gridSize[1] = value;
      callback.run();
  }
}
