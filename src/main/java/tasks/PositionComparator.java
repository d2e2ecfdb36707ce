/*
 * Compares objects in a way chosen by mode. Mode 0 orders Vertex objects by their uv pair, first u
 * and then v, using Float.compare. Any other mode orders HashMap rows by their pos_name entry,
 * ignoring case. INSTANCE_MODE_0 and INSTANCE_MODE_1 cover the two modes.
 */
package tasks;

import app.scene.Vertex;

import java.util.Comparator;
import java.util.HashMap;

public final class PositionComparator implements Comparator {
 
    public final int mode;
 
    @Override
    public final int compare(Object a, Object b) {
        switch (mode) {
            case 0: {
                final Vertex va = (Vertex) a;
                final Vertex vb = (Vertex) b;
                // Only the two uv components are compared.
                final float[] pa = va.uv;
                final float[] pb = vb.uv;
                int resCode = Float.compare(pa[0], pb[0]);
                if (resCode == 0) {
                    resCode = Float.compare(pa[1], pb[1]);
                    if (resCode == 0) {
                        resCode = Vertex.class.hashCode() - Vertex.class.hashCode(); // always 0
                    }
                }
                return resCode;
            }
            default: {
                final HashMap hmp1 = (HashMap) a;
                final HashMap hmp2 = (HashMap) b;
                final Object nameA = hmp1.get("pos_name");
                final Object nameB = hmp2.get("pos_name");
                // Both maps need a non-null pos_name entry. Its toString is upper-cased, so "abc"
                // and "ABC" compare equal, and String.compareTo then orders by character code.
                final String upA = nameA.toString().toUpperCase();
                String uppA = nameB.toString().toUpperCase();
                return upA.compareTo(uppA);
            }
        }
    }
 
    public static final PositionComparator INSTANCE_MODE_0 = new PositionComparator(0);
 
    public static final PositionComparator INSTANCE_MODE_1 = new PositionComparator(1);
 
    public PositionComparator(int _mode) {
        mode = _mode;
    }
}
