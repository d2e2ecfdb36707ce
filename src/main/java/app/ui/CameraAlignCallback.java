/*
 * Handles a picked face id for a FaceEditorController. It unprojects the stored touch point onto
 * that face and takes the normal of the face corner farthest from that point. It halves that
 * normal, copies it into the renderer's shared pullDir array and posts the same vector, as colour
 * ints, to a MultiTask on the UI thread. The touch position is fixed when the callback is built.
 */
package app.ui;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh3.SceneRenderer;
import app.render.EmptyRunnable;
import app.scene.Face;
import tasks.MultiTask;

public final class CameraAlignCallback extends EmptyRunnable {
  public final int originX;
  public final int originY;
  public final FaceEditorController owner;

  public CameraAlignCallback(FaceEditorController owner, int x, int y) {
    this.owner = owner;
    originX = x;
    originY = y;
  }

  @Override
  public final void handle(int id) {
    FaceEditorController meshEditor = owner;

    Face faceServantActual = FaceEditorController.findFace(meshEditor, id);
    // The looked-up face is cached even when it is null, which clears any earlier cached face.
    meshEditor.cachedFace = faceServantActual;

    if (faceServantActual != null) {
      Face f = faceServantActual;
      float[] point = FaceEditorController.unprojectToFace(owner, originX, originY, f);

      // Vec3.ZERO4 is the miss result and is compared by reference, and nothing is changed on a
      // miss.
      if (point == Vec3.ZERO4) return;

      // pick the corner farthest from the touched point
      float[] array = new float[]{
          Vec3.distance(point, f.dots.get(0).position),
          Vec3.distance(point, f.dots.get(1).position),
          Vec3.distance(point, f.dots.get(2).position)};
      // Ends as the index of the largest distance: for distances 1, 3 and 2 the first test picks
      // 1, and the second keeps it because 3 is not below 2.
      int i = 0;
      if (array[0] < array[1]) i = 1;
      if (array[i] < array[2]) i = 2;

      // Cloned so that halving does not alter the corner's stored normal.
      float[] r = f.dots.get(i).normal.clone();

      Vec3.scale(r, 0.5f);

      // The renderer's own array is written element by element, so the renderer reads the new
      // direction.
      float[] r1 = SceneRenderer.instance.pullDir;

      r1[0] = r[0];
      r1[1] = r[1];
      r1[2] = r[2];

      int[] toColors = GeometryUtils.toColorInts(r);

      owner.host.activity.runOnUiThread(new MultiTask(this, toColors, 2));
    }
  }
}
