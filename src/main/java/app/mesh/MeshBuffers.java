package app.mesh;

import java.nio.FloatBuffer;

/**
 * Plain holder with no behaviour; vboId and ibo stay 0 until assigned.
 */
public final class MeshBuffers {
    public int vboId;
    public FloatBuffer vertexBuffer = null;
    public int vertexCount = 0;
    public SceneMesh material = null;
    public FloatBuffer normalBuffer = null;
    public int ibo;
}
