package app.gltf.mesh;

import java.util.ArrayList;

import app.gltf.data.Node;

/** A glTF mesh: its primitives, the node that places it, and how the editor shows it. */
public final class Bone {
    public String name = "";
    public ArrayList<Primitive> primitives = new ArrayList<>();
    public Node node;
    public boolean hidden = false;
    public float[] rgb = {1.0f, 1.0f, 1.0f};
}
