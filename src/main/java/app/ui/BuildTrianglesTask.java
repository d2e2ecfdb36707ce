/*
 * Turns each face in sourceList into 2D line segments, adding the uv of dots 0-1, 1-2 and 2-0 as
 * six points, so each consecutive pair is one edge. It then subtracts the first two values of
 * bounds.positions (from Face.getBounds2D over the same faces) from every point, and passes the
 * list to VertexData.fromList with 2 as the second argument.
 */
package app.ui;

import app.geometry.ModelInfo;
import app.mesh.VertexData;
import app.scene.Face;
import app.scene.Vertex;

import java.util.ArrayList;
import java.util.Objects;

// Collects edge pairs of the faces, shifts them by the bounds offset and builds line data.
public final class BuildTrianglesTask implements Runnable {

    public final UvSelectScreen owner;
    public final ArrayList sourceList;

    public BuildTrianglesTask(UvSelectScreen owner, ArrayList sourceList) {
        this.owner = owner;
        this.sourceList = sourceList;
    }

    @Override
    public final void run() {
        ArrayList triangles = new ArrayList();

        for (Face item : (ArrayList<Face>) this.sourceList) {
            ArrayList dots = item.dots;
            // Faces with fewer than 3 dots add nothing.
            if (dots.size() < 3)
                continue;

            // Each endpoint is a fresh clone, so the in-place subtraction below changes only these
            // copies and never the vertices' own uv arrays. A corner shared by two edges is also
            // shifted once per copy rather than twice.
            triangles.add(((Vertex) dots.get(0)).uv.clone());
            triangles.add(((Vertex) dots.get(1)).uv.clone());

            triangles.add(((Vertex) dots.get(1)).uv.clone());
            triangles.add(((Vertex) dots.get(2)).uv.clone());

            triangles.add(((Vertex) dots.get(2)).uv.clone());
            triangles.add(((Vertex) dots.get(0)).uv.clone());

            if (dots.size() < 4)
                continue;

            triangles.add(((Vertex) dots.get(2)).uv.clone());
            triangles.add(((Vertex) dots.get(4)).uv.clone());

            triangles.add(((Vertex) dots.get(4)).uv.clone());
            triangles.add(((Vertex) dots.get(0)).uv.clone());

            triangles.add(((Vertex) dots.get(0)).uv.clone());
            triangles.add(((Vertex) dots.get(2)).uv.clone());
        }

        ModelInfo bounds = Face.getBounds2D(this.sourceList);

        float[] bboxOffset = bounds.positions;
        Objects.requireNonNull(owner);

        for (float[] point : (ArrayList<float[]>) triangles) {
            point[0] -= bboxOffset[0];
            point[1] -= bboxOffset[1];
        }

        VertexData.fromList(triangles, 2);
    }
}
