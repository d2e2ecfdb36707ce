/*
 * Keeps one shared, lazily created quad whose vertex buffer follows the rectangle last passed to
 * setBounds. The bounds live in static fields and the quad in the static instance, so every caller
 * shares them. setBounds creates the quad on first use, with a fixed 100 by 100 placeholder mesh
 * from initMesh, and then writes over its vertices.
 */
package app.render;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import app.mesh.VertexData;

public final class BoundsQuad {
    public static int maxX;
    public static int maxY;
    public static int minX;
    public static int minY;
    public static BoundsQuad instance;
    public static boolean ready;
    public VertexData mesh;

    public BoundsQuad() {
    }

    /**
     * Either corner order works: setBounds(50, 10, 20, 40) gives minX 20, maxX 50, minY 10 and
     * maxY 40, and the quad then runs (20,10), (20,40), (50,40), (50,10) with z 0.
     */
    public static void setBounds(int x1, int y1, int x2, int y2) {
        minX = Math.min(x1, x2);
        maxX = Math.max(x1, x2);
        minY = Math.min(y1, y2);
        maxY = Math.max(y1, y2);
        if (instance == null) {
            BoundsQuad created = new BoundsQuad();
            created.initMesh();
            instance = created;
        }

        BoundsQuad quad = instance;
        VertexData mesh = quad.mesh;
        if (mesh != null) {
            FloatBuffer buffer = mesh.buffer;
            if (buffer != null) {
                ((Buffer) buffer).position(0);
                quad.mesh.buffer.put((float)minX);
                quad.mesh.buffer.put((float)minY);
                quad.mesh.buffer.put(0.0F);
                quad.mesh.buffer.put((float)minX);
                quad.mesh.buffer.put((float)maxY);
                quad.mesh.buffer.put(0.0F);
                quad.mesh.buffer.put((float)maxX);
                quad.mesh.buffer.put((float)maxY);
                quad.mesh.buffer.put(0.0F);
                quad.mesh.buffer.put((float)maxX);
                quad.mesh.buffer.put((float)minY);
                quad.mesh.buffer.put(0.0F);
            }
        }

    }

    /**
     * Three floats per vertex, in the same corner order setBounds writes.
     */
    public final void initMesh() {
        this.mesh = VertexData.fromArray(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 100.0F, 0.0F, 100.0F, 100.0F, 0.0F, 100.0F, 0.0F, 0.0F}, 3);
    }
}
