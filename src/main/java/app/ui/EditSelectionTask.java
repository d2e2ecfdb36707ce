/*
 * Runs after a pick request and turns a screen point into a face selection on the face editor
 * controller. handle maps the request code to a face, caches it on the controller and projects the
 * touch point onto that face. It then updates the shared SceneRenderer's origin and scale and
 * bumps the controller's generation counter, so collectConnectedFaces can tag the faces it gathers
 * in this pass.
 */
package app.ui;

import java.util.ArrayList;

import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh3.SceneRenderer;
import app.render.EmptyRunnable;
import app.scene.Face;
import app.scene.Vertex;
import app.tasks.MeshEditOps;

public final class EditSelectionTask extends EmptyRunnable {
    public final FaceEditorController owner;
    public final int x;
    public final int y;
    public final boolean additive;

    public EditSelectionTask(FaceEditorController owner, int x, int y, boolean additive) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.additive = additive;
    }

    @Override
    public final void handle(int requestCode) {
        FaceEditorController editor = this.owner;
        Face face = FaceEditorController.findFace(editor, requestCode);
        // The cache is overwritten even with null, so a miss clears the previous face.
        editor.cachedFace = face;
        if (face != null) {
            float[] centerPos = FaceEditorController.unprojectToFace(this.owner, this.x, this.y, face);
            // This compares by reference: only the shared Vec3.ZERO4 array means no hit, and a
            // result that merely holds zeros still counts as a hit.
            if (centerPos == Vec3.ZERO4) {
                return;
            }
            SceneRenderer renderer = SceneRenderer.instance;
            // The origin is set only while it is still the shared ZERO3 array, so the first hit
            // fixes it for later picks.
            if (renderer.origin == Vec3.ZERO3) {
                renderer.origin = centerPos;
            }
            // Scale follows the camera distance: a point 40 units from the camera gives 40 / 20 =
            // 2.
            renderer.scale = Vec3.distance(RenderState.getCameraPosition(), centerPos) / 20.0F;
            int[] generation = this.owner.generation;
            // The counter is raised in place in the shared array, for example from 7 to 8, and the
            // same array and number go to applyObjects below.
            int currentGen = generation[0] + 1;
            generation[0] = currentGen;
            ArrayList<Face> connectedFaces = new ArrayList<Face>();
            this.owner.collectConnectedFaces(face, centerPos, renderer, currentGen, connectedFaces);
            if (additive && this.owner.initialized && FaceEditorController.selectedTool == 0) {
                // initialized is false while normals and objects change and is restored
                // afterwards. If either call throws it stays false, and later additive passes skip
                // this block.
                this.owner.initialized = false;
                MeshEditOps.setHardNormals(connectedFaces);
                Vertex.applyObjects(connectedFaces, generation, currentGen);
                this.owner.initialized = true;
            }
        }
    }
}
