package app.gltf.data;

/** A glTF skin: joint node indices, resolved to nodes by the loader. */
public final class Skin {
    public String name = "";
    public int inverseBindMatrices = -1;
    public int[] jointIndices = new int[0];
    public Node[] joints = new Node[0];
}
