/*
 * Orders Face objects by their owner's hash code, then by elementId, then by the face's own hash
 * code, so faces group first by owner and then by element.
 */
package app.tasks;

import app.scene.Face;

import java.util.Comparator;
import java.util.Objects;

public final class HashComparator implements Comparator {

    public static final HashComparator INSTANCE = new HashComparator();

    @Override
    public final int compare(Object first, Object second) {
        Face left = (Face) first, right = (Face) second;
        // Objects.hashCode gives 0 for a null owner on the right side.
        int byObject = left.owner.hashCode() - Objects.hashCode(right.owner);
        if (byObject == 0) {
            int byElement = left.elementId - right.elementId;
            if (byElement == 0) {
                byElement = left.hashCode() - right.hashCode();
            }
            return byElement;
        }
        return byObject;
    }
}
