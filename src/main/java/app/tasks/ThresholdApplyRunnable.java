/*
 * Applies Vertex.setHidden with flag to every vertex of each face that is selected or belongs to a
 * selected object, across all objects of a Scene. Before each vertex it checks that threshold
 * still equals MeshEditOps.startTime and stops at once if it does not.
 */
package app.tasks;

import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

import java.util.Iterator;

public final class ThresholdApplyRunnable implements Runnable {

    public final double threshold;

    public final boolean flag;

    public final Scene mesh;

    @Override
    public final void run() {
        Scene obj = mesh;
        double threshold = this.threshold;
        boolean flag = this.flag;

        Iterator<SceneObject2> objIter = obj.objects.iterator();
        while (objIter.hasNext()) {
            SceneObject2 sel = objIter.next();
            Iterator<Face> faceIter = sel.faces.iterator();
            while (faceIter.hasNext()) {
                Face face = faceIter.next();
                if (sel.selected || face.selected) {
                    Iterator<Vertex> vertIter = face.dots.iterator();
                    while (vertIter.hasNext()) {
                        Vertex vertex = vertIter.next();

                        // breaks thread on abort
                        if (threshold != MeshEditOps.startTime) {
                            return;
                        }

                        Vertex.setHidden(vertex, flag);
                    }
                }
            }
        }
    }

    public ThresholdApplyRunnable(Scene obj, double threshold, boolean flag) {
        mesh = obj;
        this.threshold = threshold;
        this.flag = flag;
    }
}
