/*
 * Orders Face objects by elementId and falls back to their hash codes when the ids match, so faces
 * of one element sort next to each other.
 */
package app.tasks;

import app.scene.Face;

import java.util.Comparator;

public final class ComplexityComparator implements Comparator {
    /**
     * One shared instance that holds no state, so callers can reuse it.
     */
    public static final ComplexityComparator INSTANCE = new ComplexityComparator();

    @Override
    public final int compare(Object first, Object second) {
        Face left = (Face) first, right = (Face) second;
        /*@**************************************************
         * Быстро сравниваем по номеру  группы в структуре
         */
        int lastGroupId = 0;
        // Example: ids 3 and 5 take the else branch and return -2. Equal ids return the difference
        // of the two faces' hash codes instead.
        if (left.elementId == right.elementId) {
            return (left.hashCode() - right.hashCode());
        }

        else {
            return (left.elementId - right.elementId);

        }
    }
}
