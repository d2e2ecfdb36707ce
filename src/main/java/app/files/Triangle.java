/*
 * Stores three vertices plus values derived once at construction: an edge holder made from the v1
 * and v2 positions, the midpoint between v1's position and the holder's second point, the midpoint
 * of the v1 and v2 UVs, and a depth taken from v0's offset to that position midpoint.
 */
package app.files;

import app.geometry.Vec3;
import app.scene.ValueHolder;
import app.scene.Vertex;

public final class Triangle {
    public final Vertex v0;
    public final Vertex v1;
    public final Vertex v2;
    public final ValueHolder edge;
    public final float[] center;
    public final float[] centerUv;
    public final float depth;

    public Triangle(Vertex v0, Vertex v1, Vertex v2) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.edge = new ValueHolder(v1.position, v2.position, 0);
        this.center = new float[3];
        float[] fArr = this.center;
        float[] pos1 = v1.position;
        float[] target = (float[]) this.edge.second;
        fArr[0] = (pos1[0] + target[0]) * 0.5f;
        fArr[1] = (pos1[1] + target[1]) * 0.5f;
        fArr[2] = (pos1[2] + target[2]) * 0.5f;
        this.centerUv = new float[2];
        float[] fArr2 = this.centerUv;
        float[] uv1 = v1.uv;
        float[] uv2 = v2.uv;
        fArr2[0] = (uv1[0] + uv2[0]) * 0.5f;
        fArr2[1] = (uv1[1] + uv2[1]) * 0.5f;
        this.depth = Vec3.length(Vec3.subtract(v0.position, this.center));
    }
}
