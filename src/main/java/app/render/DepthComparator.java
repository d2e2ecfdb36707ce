/*
 * Orders vertices by x, then y, then z position, then by the owner's normalMode and smoothGroup,
 * and finally by hash code. It holds no state, so the single shared INSTANCE can serve every sort.
 */
package app.render;

import java.util.Comparator;

import app.scene.Vertex;

public final class DepthComparator implements Comparator<Vertex> {
    public static final DepthComparator INSTANCE = new DepthComparator();

    @Override
    public final int compare(Vertex lhs, Vertex rhs) {
        // Math.signum turns each difference into -1, 0 or 1. For example, x values of 2.5 and 2.0
        // give 1, however large the gap is.
        int result = (int) Math.signum(lhs.position[0] - rhs.position[0]);
        if (result == 0) {
            result = (int) Math.signum(lhs.position[1] - rhs.position[1]);
            if (result == 0) {
                result = (int) Math.signum(lhs.position[2] - rhs.position[2]);
                if (result == 0) {
                    result = (int) Math.signum(lhs.owner.normalMode - rhs.owner.normalMode);
                    if (result == 0) {
                        result = (int) Math.signum(lhs.owner.smoothGroup - rhs.owner.smoothGroup);
                        if (result == 0) {
                            result = lhs.hashCode() - rhs.hashCode();
                        }
                    }
                }
            }
        }
        return result;
    }
}
