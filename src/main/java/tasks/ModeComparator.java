/*
 * Compares objects in a way chosen by mode. Mode 0 orders Vertex objects by their normal vector, x
 * then y then z. Any other mode orders VertexSet objects by length, with ties broken by the
 * difference of their hashCode values. The two shared instances cover both modes, and callers must
 * pass objects of the class the mode expects, or the cast throws.
 */
package tasks;

import app.scene.Vertex;
import app.scene.VertexSet;
import app.ui.FaceEditor;

import java.util.Comparator;

// Mode-based comparator — mode 0: compares normal components; mode 1: compares VertexSet counts
public final class ModeComparator implements Comparator {
 
    public final int mode;
 
    @Override
    public final int compare(Object a, Object b) {
        switch (mode) {
            case 0: {
                final Vertex va = (Vertex) a;
                final Vertex vb = (Vertex) b;
                // Same ordering as PointComparator, but on normal. NaN sorts last.
                final float[] pa = va.normal;
                final float[] pb = vb.normal;
                // Float.compare ranks -0.0 below 0.0, so normals that differ only in the sign of a
                // zero are not equal.
                int resCode = Float.compare(pa[0], pb[0]);
                if (resCode == 0) {
                    resCode = Float.compare(pa[1], pb[1]);
                    if (resCode == 0) {
                        resCode = Float.compare(pa[2], pb[2]);
                        if (resCode == 0) {
                            resCode = Vertex.class.hashCode() - Vertex.class.hashCode(); // always 0
                        }
                    }
                }
                return resCode;
            }
            default: {
                final VertexSet pa = (VertexSet) a;
                final VertexSet pb = (VertexSet) b;
                final int editModeCopy = FaceEditor.editMode; // captured but unused
                // Only equal lengths fall through to the hashCode tie-break, so two different sets
                // of the same size usually still get an order.
                int resCode = Float.compare(pa.length, pb.length);
                if (resCode == 0) {
                    resCode = pa.hashCode() - pb.hashCode();
                }
                return resCode;
            }
        }
    }
 
    public static final ModeComparator INSTANCE_MODE_0 = new ModeComparator(0);
    public static final ModeComparator INSTANCE_MODE_1 = new ModeComparator(1);
    
    public ModeComparator(int _mode) {
        mode = _mode;
    }
}
