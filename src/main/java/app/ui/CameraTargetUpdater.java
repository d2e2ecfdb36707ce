/*
 * Resolves a picked face id for a WireEditor. It stores the face as the editor's selected section
 * along with its pick id, then finds the 3D point under the editor's last touch on that face. It
 * aims the host camera at that point only while ModelScreen.targetTouch.id is negative.
 */
package app.ui;

import app.geometry.Vec3;
import app.scene.Face;
import app.tasks.MeshEditOps;

public final class CameraTargetUpdater implements Runnable {
  public final WireEditor.PointHandler task;
  public final int index;

  public CameraTargetUpdater(WireEditor.PointHandler task, int index) {
    this.task = task;
    this.index = index;
  }

  @Override
  public final void run() {
    WireEditor.PointHandler pointHandler = task;
    int i = index;

    WireEditor meshEditor = pointHandler.editor;

    Face face = MeshEditOps.findFaceById(meshEditor.selectedSections, i);
    // Assigned even when null, so a failed lookup clears the previous selection.
    meshEditor.selectedSection = face;
    if (face != null) {
      Face f = face;

      meshEditor.selectedIndex = f.pickId;

      float[] point = WireEditor.unprojectToModel(meshEditor, meshEditor.touchX, meshEditor.touchY, f);
      // When the touch misses the face, the bounds from getBounds(null) are used as the camera
      // target instead.
      if (point == Vec3.ZERO4) point = f.getBounds(null);

      if (ModelScreen.targetTouch.id < 0) {
        meshEditor.host.uiBinding.setTargetCamera(point);
      }
    }
  }
}
