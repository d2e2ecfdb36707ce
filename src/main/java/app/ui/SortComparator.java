/*
 * Comparator whose mode picks the element type. Mode 0 (BY_INDEX) orders Wall objects by ascending
 * layer; any other mode (BY_DISTANCE) orders Mechanism objects by descending type. Both break ties
 * by hashCode difference.
 */
package app.ui;

import app.files.Wall;
import app.mechanism.Mechanism;

import java.util.Comparator;

// Comparator for walls (mode 0, by layer) and mechanisms (mode 1, by type descending).
public final class SortComparator implements Comparator {

    public static final SortComparator BY_INDEX = new SortComparator(0);
    public static final SortComparator BY_DISTANCE = new SortComparator(1);

    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0: {
                Wall wall1 = (Wall) first;
                Wall wall2 = (Wall) second;
                int selected = FaceEditor.editMode;
                int layerDiff = wall1.layer - wall2.layer;
                if (layerDiff == 0)
                    layerDiff = wall1.hashCode() - wall2.hashCode();
                return layerDiff;
            }
            default: {
                Mechanism m1 = (Mechanism) first;
                Mechanism m2 = (Mechanism) second;
                // The sign flip gives descending order: types 3 and 1 give typeCompare 2, which is
                // returned as -2, so type 3 sorts first.
                int typeCompare = m1.type - m2.type;
                if (typeCompare != 0)
                    return -typeCompare;
                else
                    return m1.hashCode() - m2.hashCode();
            }
        }
    }
}
