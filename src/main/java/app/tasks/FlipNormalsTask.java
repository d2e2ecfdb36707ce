/*
 * Rewrites the normal mode of faces in a Scene: each face keeps its sign, the mode is scaled by
 * factor, and it is negated when reverse is set; the normals are then recomputed. With
 * selectedOnly it works on the selected faces and ends by rebuilding the normal render buffers;
 * otherwise it walks the faces of every selected element. In both branches every mode in the list
 * is written first, then setHardNormals runs on the list, and only after that is each vertex of
 * those faces recalculated with its own normalFlag. The parameters are fixed at construction and
 * copied into locals in run.
 */
package app.tasks;

import android.util.Log;

import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

import java.util.ArrayList;
import java.util.Iterator;

public final class FlipNormalsTask implements Runnable {

    public final boolean selectedOnly;

    public final Scene mesh;

    /**
     * Magnitude written into each face mode; the sign comes from the face's current mode.
     */
    public final int factor;

    public final boolean reverse;

    @Override
    public final void run() {
        boolean selectedOnly = this.selectedOnly;
        Scene mesh = this.mesh;
        int factor = this.factor;
        boolean reverse = this.reverse;

        try {
            if (selectedOnly) {
                ArrayList<Face> selectedQuads = MeshEditOps.getSelectedFaces(mesh);
                Iterator<Face> mIter1 = selectedQuads.iterator();
                Face mQuad1;
                while (mIter1.hasNext()) {
                    mQuad1 = mIter1.next();
                    final int mode;
                    int mul = (reverse) ? -1 : 1;
                    // Example: mode -3, factor 2 and reverse true give -1 * 2 * -1 = 2. A mode of
                    // 0 stays 0 because its sign is 0.
                    mode = (int) Math.signum(mQuad1.normalMode) * factor * mul;
                    mQuad1.normalMode = mode;
                }
                // Runs once over the whole list after every mode is written and before any vertex
                // is recalculated.
                MeshEditOps.setHardNormals(selectedQuads);
                Iterator<Face> mIter2 = selectedQuads.iterator();
                while (mIter2.hasNext()) {
                    mQuad1 = mIter2.next();
                    Iterator<Vertex> vIter2 = mQuad1.dots.iterator();
                    while (vIter2.hasNext()) {
                        Vertex v2 = vIter2.next();
                        Vertex.recalc(v2, v2.normalFlag);
                    }
                }
                FaceNormalRenderer.prepareBuffers(mesh);
            } else {
                ArrayList<SceneObject2> selectedObj = MeshEditOps.getSelectedElements(mesh);
                Iterator<SceneObject2> mIterO1 = selectedObj.iterator();
                while (mIterO1.hasNext()) {
                    SceneObject2 mObj = mIterO1.next();
                    Iterator<Face> mIterF = mObj.faces.iterator();
                    while (mIterF.hasNext()) {
                        Face mQuad = mIterF.next();
                        final int mode;
                        int mul = (reverse) ? -1 : 1;
                        mode = (int) Math.signum(mQuad.normalMode) * factor * mul;
                        mQuad.normalMode = mode;
                    }
                    MeshEditOps.setHardNormals(mObj.faces);
                    Iterator<Face> mIter1 = mObj.faces.iterator();
                    while (mIter1.hasNext()) {
                        Face mQuad1 = mIter1.next();
                        Iterator<Vertex> vIter1 = mQuad1.dots.iterator();
                        while (vIter1.hasNext()) {
                            Vertex vert = vIter1.next();
                            Vertex.recalc(vert, vert.normalFlag);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is logged with its stack trace and ends the task. Modes already written stay changed.
            Log.e("MY_ERROR", androidx.activity.result.a_2.a("RecalcNormals_Hard_FromCenter: ")
                    .append(ex).toString(), ex);
            return;
        }
    }

    public FlipNormalsTask(boolean selectedOnly, Scene mesh, int factor, boolean reverse) {
        this.selectedOnly = selectedOnly;
        this.mesh = mesh;
        this.factor = factor;
        this.reverse = reverse;
    }
}
