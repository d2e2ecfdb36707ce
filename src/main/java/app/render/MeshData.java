/*
 * Mutable holder for a face, its child faces, a count, a normal that starts as +Y, and a
 * three-float scratch vector.
 */
package app.render;

import java.util.ArrayList;

import app.scene.Face;

public final class MeshData {
    public Face owner;
    public ArrayList<Face> childList = new ArrayList<Face>();
    public int count;
    public float[] normal = new float[]{0.0F, 1.0F, 0.0F};
    public float[] scratch = new float[3];
}
