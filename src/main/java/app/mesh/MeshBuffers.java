package app.mesh;

import java.nio.FloatBuffer;

/**
 * Plain holder with no behaviour; stride and ibo stay 0 until assigned.
 */
public final class MeshBuffers {
    public int stride;
    public int floatsPerVertex;
    public FloatBuffer vertices = null;
    public int vertexCount = 0;
    public SceneMesh material = null;
    public FloatBuffer normalBuffer = null;
    public int ibo;
}
