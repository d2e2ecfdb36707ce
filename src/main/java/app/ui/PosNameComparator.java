/*
 * Orders HashMaps by their "pos_name" values compared upper-cased, so "apple" sorts before
 * "Banana". When either value is null, or both match ignoring case, it falls back to comparing the
 * maps' hashCode values.
 */
package app.ui;

import java.util.Comparator;
import java.util.HashMap;

// Sort comparator by "pos_name" value in HashMap.
public final class PosNameComparator implements Comparator {

    public static final PosNameComparator INSTANCE = new PosNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        HashMap map1 = (HashMap) first;
        HashMap map2 = (HashMap) second;

        Object name1 = map1.get("pos_name");
        Object name2 = map2.get("pos_name");
        if (name1 != null && name2 != null) {
            int nameCompare = name1.toString().toUpperCase()
                    .compareTo(name2.toString().toUpperCase());
            if (nameCompare != 0)
                return nameCompare;
        }

        // Two maps with equal contents have equal hashCode, so they compare as 0.
        return Integer.compare(map1.hashCode(), map2.hashCode());
    }
}
