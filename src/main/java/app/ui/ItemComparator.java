/*
 * Orders either walls or list-row maps, depending on the mode fixed at construction. Mode 0 sorts
 * Wall objects by maxDistance, lowest first. Any other mode sorts maps by pos_name, ignoring case.
 * Both fall back to hash codes on a tie, so distinct items rarely compare as equal.
 */
package app.ui;

import java.util.Comparator;
import java.util.HashMap;

import app.files.Wall;
import app.geometry.GeometryUtils;

public final class ItemComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        switch (this.mode) {
            case 0: {
                Wall a = (Wall) lhs;
                Wall b = (Wall) rhs;

                // Distances are compared directly, so only exactly equal distances compare as equal.
                int result = Float.compare(a.maxDistance, b.maxDistance);

                return result == 0 ? a.hashCode() - b.hashCode() : result;
            }
            default: {
                HashMap a = (HashMap) lhs;
                HashMap b = (HashMap) rhs;

                int result = GeometryUtils.getMapString(a, "pos_name").toUpperCase().compareTo(GeometryUtils.getMapString(b, "pos_name").toUpperCase());

                if (result == 0) {
                    result = Integer.compare(a.hashCode(), b.hashCode());
                }

                return result;
            }
        }
    }

    /**
     * Shared instances: BY_POSITION uses mode 0 (walls by distance) and BY_NAME uses mode 1 (rows
     * by name).
     */
    public static final ItemComparator BY_POSITION = new ItemComparator(0);
    public static final ItemComparator BY_NAME = new ItemComparator(1);
    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }
}
