package app.gltf.data;

import android.opengl.Matrix;

/**
 * A glTF node. translation and rotation are empty arrays when the file gives none; localMatrix and
 * globalMatrix are column-major 4x4 matrices.
 */
public final class Node {
    public String name = "";
    public int meshIndex = -1;
    public int skinIndex = -1;
    public Skin skin;
    public int[] childIndices = new int[0];
    public Node[] children = new Node[0];
    public Node parent;
    public float[] translation = new float[0];
    public float[] rotation = new float[0];
    public float[] scale = new float[0];
    /** An actor's override of this node (Actor.applyNodeOverrides): shown or not, and an offset. */
    public boolean visible = true;
    public float[] offset = new float[3];
    public float[] localMatrix = identity();
    public float[] globalMatrix = identity();
    public float[] inverseBindMatrix = identity();

    public static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    /** globalMatrix = parent's global matrix times localMatrix, the parents updated first. */
    public void updateWorldMatrix() {
        if (parent == null) {
            globalMatrix = localMatrix.clone();
        } else {
            parent.updateWorldMatrix();
            float[] out = new float[16];
            Matrix.multiplyMM(out, 0, parent.globalMatrix, 0, localMatrix, 0);
            globalMatrix = out;
        }
    }
}
