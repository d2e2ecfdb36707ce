/*
 * Recomputes normals for one object's faces, using hard normals when its nameIndex is 0 and group
 * mode 1 otherwise. It then recalculates every vertex of those faces from its normalFlag and
 * rebuilds the Scene's normal render buffers.
 */
package app.tasks;

import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectionNormalsTask implements Runnable {

    public final SceneObject2 selection;

    public final Scene mesh;

    @Override
    public final void run() {
        SceneObject2 obj = selection;
        Scene mesh = this.mesh;
        try {
            // Copy taken before the normal pass; the vertex loop walks this copy rather than
            // obj.faces.
            ArrayList<Face> mFaces = new ArrayList<Face>(obj.faces);

            // if hard edges - no smooth shading
            if (obj.nameIndex == 0) {
                MeshEditOps.setHardNormals(obj.faces);
            } else {
                final int mode = 1;
                MeshEditOps.applyNormalsForGroup(obj.faces, mode);
            }
            Iterator<Face> mIter31 = mFaces.iterator();
            while (mIter31.hasNext()) {
                Face mQuad31 = mIter31.next();
                Iterator<Vertex> vIter31 = mQuad31.dots.iterator();
                while (vIter31.hasNext()) {
                    Vertex v31 = vIter31.next();
                    boolean isFlip31 = (v31.normalFlag);
                    Vertex.recalc(v31, isFlip31);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Runs whether or not an index error cut the normal pass short.
        FaceNormalRenderer.prepareBuffers(mesh);
    }

    public SelectionNormalsTask(SceneObject2 obj, Scene mesh) {
        this.selection = obj;
        this.mesh = mesh;
    }
}
