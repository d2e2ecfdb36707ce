/*
 * Picks a face by index in the controller's scene and caches the result on the controller. When a
 * face is found, it also stores the face's pickId and may pass the face's bounds to the UI
 * binding's setTargetCamera.
 */
package app.ui;

import app.scene.Face;
import app.scene.Scene;
import app.tasks.MeshEditOps;

public final class CameraTargetTask implements Runnable {
    public final FaceEditorController.Holder owner;
    public final int index;

    @Override
    public void run() {
        FaceEditorController.Holder holder = this.owner;
        int faceIndex = this.index;
        FaceEditorController controller = holder.outer;
        app.scene.SceneObject2 scene = controller.scene;
        // The third argument is true only while FaceEditorController.selectedTool is 2. cachedFace
        // is overwritten even with null, but cachedFaceId keeps its old value when no face is
        // found.
        Face face = MeshEditOps.selectFaceById(scene, faceIndex, FaceEditorController.selectedTool == 2);
        controller.cachedFace = face;
        if (face != null) {
            holder.outer.cachedFaceId = face.pickId;
            float[] bounds = face.getBounds(null);
            // Only move the camera when no touch target is active
            if (ModelScreen.targetTouch.id < 0) {
                holder.outer.host.uiBinding.setTargetCamera(bounds);
            }
        }

    }

    public CameraTargetTask(FaceEditorController.Holder owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}
