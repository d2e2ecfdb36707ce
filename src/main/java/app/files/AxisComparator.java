/*
 * Orders vertices by one coordinate of their position, picked by the axis index given at
 * construction.
 */
package app.files;

import app.scene.Vertex;

import java.util.Comparator;

public final class AxisComparator implements Comparator {
    public final int axis;

    public AxisComparator(int i) {
        this.axis = i;
    }

    public final int compare(Object o1, Object o2) {
        int i = this.axis;
        Vertex a = (Vertex) o1;
        Vertex b = (Vertex) o2;
        int compare = Float.compare(a.position[i], b.position[i]);
        // Equal coordinates fall back to the vertex index, so distinct vertices at the same value
        // still get a fixed order.
        return compare == 0 ? a.index - b.index : compare;
    }
}
