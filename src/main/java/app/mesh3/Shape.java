/*
 * Describes flat outlines as lists of Segments lying in the y = 0 plane, with three prebuilt
 * shared instances built in the static block. transform applies a matrix to every segment end in
 * place, so using it on TRIANGLE, SQUARE or OCTAGON changes those static shapes for every caller.
 */
package app.mesh3;

import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

public final class Shape {
    public ArrayList<Segment> faces = new ArrayList<>();
    public int[][] indices = new int[0][];
    public float[] scale = {1, 1};
    /**
     * The three built-in shapes use 0, 1 and 2, in the order triangle, square, octagon.
     */
    public int kind = 0;
    public static final Shape TRIANGLE;
    public static final Shape SQUARE;
    public static final Shape OCTAGON;

    static {
        Shape tri = new Shape();
        tri.kind = 0;
        tri.indices = new int[1][];
        tri.indices[0] = new int[]{1, 0};
        // Eighteen floats give three segments.
        tri.faces.addAll(Segment.fromFloats(new float[]{0, 0, .5f, -1, 0, -.5f, 1, 0, -.5f, 0, 0, .5f,
                -1, 0, -.5f, 1, 0, -.5f}));
        TRIANGLE = tri;

        Shape sq = new Shape();
        sq.kind = 1;
        sq.indices = new int[1][];
        sq.indices[0] = new int[]{2, 0};
        // Twenty-four floats give four segments, the edges of the square from -1 to 1 on x and z.
        sq.faces.addAll(Segment.fromFloats(new float[]{
                -1, 0, 1, -1, 0, -1, 1, 0, 1, -1, 0, 1,
                1, 0, -1, 1, 0, 1, -1, 0, -1, 1, 0, -1}));
        SQUARE = sq;

        Shape oct = new Shape();
        oct.kind = 2;
        oct.indices = new int[3][];
        oct.indices[0] = new int[]{2, 0};
        oct.indices[1] = new int[]{3, 7};
        oct.indices[2] = new int[]{4, 6};
        // Forty-eight floats give eight segments, each ending where the previous one starts, so
        // together they close a ring around the origin.
        oct.faces.addAll(Segment.fromFloats(new float[]{
                -0.92388f, 0, 0.382683f, -0.92388f, 0, -0.382683f,
                -0.382683f, 0, 0.92388f, -0.92388f, 0, 0.382683f,
                0.382683f, 0, 0.92388f, -0.382683f, 0, 0.92388f,
                0.92388f, 0, 0.382683f, 0.382683f, 0, 0.92388f,
                0.92388f, 0, -0.382683f, 0.92388f, 0, 0.382683f,
                0.382683f, 0, -0.92388f, 0.92388f, 0, -0.382683f,
                -0.382683f, 0, -0.92388f, 0.382683f, 0, -0.92388f,
                -0.92388f, 0, -0.382683f, -0.382683f, 0, -0.92388f}));
        OCTAGON = oct;
    }

    public final void transform(float[] mvMatrix) {
        Iterator<Segment> it = faces.iterator();
        while (it.hasNext()) {
            for (ShapePoint point : it.next().points) {
                // w is 1 so any translation in the matrix applies; only x, y and z of the product
                // are written back, and w is dropped.
                float[] tempPos = {1, 1, 1, 1};
                float[] posTemp = point.position;
                tempPos[0] = posTemp[0];
                tempPos[1] = posTemp[1];
                tempPos[2] = posTemp[2];
                // multiplyMV must not read and write the same array, so the input is a copy.
                Matrix.multiplyMV(tempPos, 0, mvMatrix, 0, tempPos.clone(), 0);
                float[] posTemp2 = point.position;
                posTemp2[0] = tempPos[0];
                posTemp2[1] = tempPos[1];
                posTemp2[2] = tempPos[2];
            }
        }
    }
}
