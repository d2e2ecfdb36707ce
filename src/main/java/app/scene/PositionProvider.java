/*
 * Default per-vertex lookups that subclasses may override: group 0 for every vertex, and the
 * colour of the vertex owner's owner.
 */
package app.scene;

public class PositionProvider {
    public static boolean debugEnabled = false;
    public static final PositionProvider DEFAULT = new PositionProvider();

    public int getGroup(Vertex vertex) {
        return 0;
    }

    public float[] getColor(Vertex vertex) {
        return vertex.owner.owner.color;
    }
}
