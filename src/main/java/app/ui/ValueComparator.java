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

        // Distances are scaled by 100000 and truncated, so gaps under 0.00001 compare as equal;
        // 12345.6 minus 12345.1 gives 0.5, which casts to 0.
        int distanceCompare = (int) (wall1.minDistance * 100000.0F - wall2.minDistance * 100000.0F);
        if (distanceCompare == 0) {
            // Equal distances fall back to hash codes so distinct walls rarely tie.
            distanceCompare = wall1.hashCode() - wall2.hashCode();
        }

        return distanceCompare;
    }
}
