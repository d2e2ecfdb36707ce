package app.scene;

/**
 * Interval tests on one axis.
 */
public final class RangeMath {
    /**
     * True when [minA, maxA] and [minB, maxB] share at least one point; touching ends count.
     */
    public static boolean overlaps(float minA, float maxA, float minB, float maxB) {
        return minA <= maxB && minB <= maxA;
    }
}
