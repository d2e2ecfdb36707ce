/*
 * Sorts vertices lexicographically by position, with Float.compare deciding each component, so NaN
 * goes after every number and -0.0 before 0.0. Vertices equal on all three components compare as
 * 0. The comparator keeps no state, so INSTANCE can be shared.
 */
package tasks;

import app.scene.Vertex;

import java.util.Comparator;

// Vertex comparator — compares position components 0, 1, 2 in order
public final class PointComparator implements Comparator {
 
    @Override
    public final int compare(Object a, Object b) {
        final Vertex va = (Vertex) a;
        final Vertex vb = (Vertex) b;
        final float[] pa = va.position;
        final float[] pb = vb.position;
        int cmpRes = Float.compare(pa[0], pb[0]);
        if (cmpRes == 0) {
            cmpRes = Float.compare(pa[1], pb[1]);
            if (cmpRes == 0) {
                cmpRes = Float.compare(pa[2], pb[2]);
                if (cmpRes == 0) {
                    cmpRes = Vertex.class.hashCode() - Vertex.class.hashCode(); // always 0
                }
            }
        }
        return cmpRes;
    }
 
    public static final PointComparator INSTANCE = new PointComparator();
 
    public PointComparator() {}
}
