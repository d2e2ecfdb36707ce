/*
 * Transforms flat float arrays of interleaved vertex data in which the first three floats of each
 * vertex are x, y and z. stride gives the floats per vertex for translateXY, translate, scale and
 * scaleXYZ; swapXY and swapXZ assume 9, and translateXYStride takes the count as an argument. The
 * swap methods and both translateXY methods return changed copies and leave their input alone.
 * translate edits the vertices array in place, while scale and scaleXYZ replace vertices with a
 * scaled copy. createQuad and createCube build new arrays from sizes.
 */
package app.mesh;

import app.geometry.GeometryUtils;

import java.util.Arrays;

public class MeshGeometry {
    /**
     * Floats per vertex; loops run length / stride times with integer division, so trailing floats
     * that do not fill a vertex are skipped, e.g. 30 floats at stride 12 give 2 vertices and the
     * last 6 stay untouched.
     */
    public int stride = 12;
    public boolean visible = true;
    public float[] positions = {0.0f, 0.0f, 0.0f};
    public float[] normals = {0.0f, 0.0f, 0.0f};
    public float[] colors = {0.0f, 0.0f, 0.0f};
    public float[] uvs = {0.0f, 0.0f, 0.0f};
    public float[] tangents = {0.0f, 0.0f, 0.0f};
    public float[] vertices = new float[0];
    public int index;
    public VertexData material = new VertexData();

    // Works on vertices of 9 values each
    public final float[] swapXY(float[] values) {
        // Exchanges the first and second float of each vertex in the copy, e.g. 1, 2, 3 becomes 2,
        // 1, 3; the input array keeps its values.
        float[] copy = Arrays.copyOf(values, values.length);
        for (int i = 0; i < copy.length / 9; i++) {
            int base = i * 9;
            int other = base + 1;
            float tmp = copy[base];
            copy[base] = copy[other];
            copy[other] = tmp;
        }
        return copy;
    }

    // Works on vertices of 9 values each
    public final float[] swapXZ(float[] values) {
        // Like swapXY but exchanges x with z, the float two places on, so y stays put.
        float[] copy = Arrays.copyOf(values, values.length);
        for (int i = 0; i < copy.length / 9; i++) {
            int base = i * 9;
            int other = base + 2;
            float tmp = copy[base];
            copy[base] = copy[other];
            copy[other] = tmp;
        }
        return copy;
    }

    public final float[] translateXY(float dx, float dy, float[] values) {
        float[] copy = Arrays.copyOf(values, values.length);
        int i = 0;
        while (true) {
            // stride is read on each pass and must be positive; zero makes the integer division
            // throw ArithmeticException.
            int step = this.stride;
            if (i >= copy.length / step) {
                return copy;
            }
            int base = i * step;
            copy[base] = copy[base] + dx;
            int yIndex = base + 1;
            copy[yIndex] = copy[yIndex] + dy;
            int zIndex = base + 2;
            copy[zIndex] = copy[zIndex] + 0.0f;
            i++;
        }
    }

    public final float[] translateXYStride(float dx, float dy, float[] values, int step) {
        float[] copy = Arrays.copyOf(values, values.length);
        // step must be positive: zero throws ArithmeticException, and a negative value makes the
        // bound zero or less, so the copy comes back unchanged.
        for (int i = 0; i < copy.length / step; i++) {
            int base = i * step;
            copy[base] = copy[base] + dx;
            int yIndex = base + 1;
            copy[yIndex] = copy[yIndex] + dy;
            int zIndex = base + 2;
            copy[zIndex] = copy[zIndex] + 0.0f;
        }
        return copy;
    }

    // Two triangles; each vertex holds position, texture coordinate and RGBA color
    public final float[] createQuad(float width, float height, float u0, float v0, float u1, float v1, int color) {
        // Each of the six vertices is laid out x, y, z, u, v, r, g, b, a, giving 54 floats. The
        // triangles run (0,0), (0,height), (width,height) and then (width,height), (width,0),
        // (0,0), with v1 at y 0 and v0 at y height. colorToFloats must return at least four
        // values.
        float[] rgba = GeometryUtils.colorToFloats(color);
        return new float[]{0.0f, 0.0f, 0.0f, u0, v1, rgba[0], rgba[1], rgba[2], rgba[3],
                0.0f, height, 0.0f, u0, v0, rgba[0], rgba[1], rgba[2], rgba[3],
                width, height, 0.0f, u1, v0, rgba[0], rgba[1], rgba[2], rgba[3],
                width, height, 0.0f, u1, v0, rgba[0], rgba[1], rgba[2], rgba[3],
                width, 0.0f, 0.0f, u1, v1, rgba[0], rgba[1], rgba[2], rgba[3],
                0.0f, 0.0f, 0.0f, u0, v1, rgba[0], rgba[1], rgba[2], rgba[3]};
    }

    public final void translate(float dx, float dy, float dz) {
        int i = 0;
        while (true) {
            // Works on the vertices array itself, so every holder of that array sees the shift;
            // e.g. dz 1 at stride 12 changes floats 2, 14, 26 and so on.
            float[] values = this.vertices;
            int length = values.length;
            int step = this.stride;
            if (i < length / step) {
                values[i * step] = values[i * step] + dx;
                values[(i * step) + 1] = values[(i * step) + 1] + dy;
                int zIndex = (i * step) + 2;
                values[zIndex] = values[zIndex] + dz;
                i++;
            } else {
                return;
            }
        }
    }

    public final void scale(float factor) {
        float[] values = this.vertices;
        // A copy is multiplied and only then stored in vertices, so an array taken from vertices
        // earlier keeps the old values; e.g. factor 2 turns 1, -3, 0.5 into 2, -6, 1.
        float[] copy = Arrays.copyOf(values, values.length);
        int i = 0;
        while (true) {
            int step = this.stride;
            if (i < copy.length / step) {
                copy[i * step] = copy[i * step] * factor;
                copy[(i * step) + 1] = copy[(i * step) + 1] * factor;
                int zIndex = (i * step) + 2;
                copy[zIndex] = copy[zIndex] * factor;
                i++;
            } else {
                this.vertices = copy;
                return;
            }
        }
    }

    public final void scaleXYZ(float scaleX, float scaleY, float scaleZ) {
        float[] values = this.vertices;
        // Per-axis form of scale, with the same copy-then-replace step.
        float[] copy = Arrays.copyOf(values, values.length);
        int i = 0;
        while (true) {
            int step = this.stride;
            if (i < copy.length / step) {
                copy[i * step] = copy[i * step] * scaleX;
                copy[(i * step) + 1] = copy[(i * step) + 1] * scaleY;
                int zIndex = (i * step) + 2;
                copy[zIndex] = copy[zIndex] * scaleZ;
                i++;
            } else {
                this.vertices = copy;
                return;
            }
        }
    }

    public static float[] createCube(float size) {
        // Each of the 108 values is size/2 or -size/2, read as 36 xyz points with no other
        // attributes between them, so stride does not apply; for size 2 every coordinate is 1 or
        // -1.
        float half = size / 2.0f;
        float negHalf = -size / 2.0f;
        return new float[]{half, half, half, half, half, negHalf, negHalf, half, negHalf, half, half, half, negHalf, half, negHalf, negHalf, half, half, half, negHalf, half, half, negHalf,
                negHalf, negHalf, negHalf, negHalf, half, negHalf, half, negHalf, negHalf, negHalf, negHalf, negHalf, half, half, half, half, half, negHalf, half, half, negHalf, negHalf, half, half, half, half,
                half, negHalf, half, negHalf, negHalf, negHalf, half, half, negHalf, half, negHalf, negHalf, negHalf, negHalf, negHalf, negHalf, half, negHalf, negHalf, negHalf, negHalf, half, half, half, half, negHalf,
                negHalf, half, negHalf, half, negHalf, negHalf, negHalf, half, negHalf, half, negHalf, negHalf, negHalf, negHalf, negHalf, half, half, half, negHalf, half, half, half, negHalf, half, negHalf, half,
                half, half, negHalf, half, negHalf, negHalf, half};
    }
}
