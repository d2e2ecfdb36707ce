/*
 * Marks the given faces as selected in a scene and then has a FaceEditor reload its selection.
 * Selecting comes first so that loadSelection reads the new state.
 */
package app.ui;

import app.scene.Scene;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Objects;

public final class LoadAndRefreshTask implements Runnable {
  public final FaceEditor screen;
  public final Scene level;
  public final ArrayList items;

  public LoadAndRefreshTask(FaceEditor screen, Scene level, ArrayList items) {
    this.screen = screen;
    this.level = level;
    this.items = items;
  }

  @Override
  public final void run() {
    FaceEditor iFaceEditor = screen;

    // Fails with NullPointerException when no editor was given, before the scene is changed.
    Objects.requireNonNull(iFaceEditor);
    MeshEditOps.selectFaces(level, items, true, true);
    screen.loadSelection();
  }
}
