package app.ui;

import app.files.Wall;

import java.util.Comparator;

// Sorts walls by min distance, then by hash code.
public final class ValueComparator implements Comparator {

    public static final ValueComparator INSTANCE = new ValueComparator();

    @Override
    public final int compare(Object first, Object second) {
        Wall wall1 = (Wall) first;
        Wall wall2 = (Wall) second;

        int selected = FaceEditor.editMode;

        // Distances are compared directly, so only exactly equal distances compare as equal.
        int distanceCompare = Double.compare(wall1.minDistance, wall2.minDistance);
        if (distanceCompare == 0) {
            // Equal distances fall back to hash codes so distinct walls rarely tie.
            distanceCompare = Integer.compare(wall1.hashCode(), wall2.hashCode());
        }

        return distanceCompare;
    }
}
