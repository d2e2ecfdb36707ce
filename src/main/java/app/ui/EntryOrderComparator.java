/*
 * Orders ObjectStat entries by partCount descending, then vertexCount descending, then objectType
 * ascending; the shared INSTANCE serves every caller.
 */
package app.ui;

import java.util.Comparator;

public final class EntryOrderComparator implements Comparator {
    public static final EntryOrderComparator INSTANCE = new EntryOrderComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        ObjectStat objectStat = (ObjectStat) obj;
        ObjectStat objectStat2 = (ObjectStat) obj2;
        int i = objectStat.partCount - objectStat2.partCount;
        if (i == 0) {
            i = objectStat.vertexCount - objectStat2.vertexCount;
            if (i == 0) {
                return objectStat.objectType - objectStat2.objectType;
            }
        }
        // Negation makes the first two keys descending. For partCount 5 against 3, i is 2 and -2
        // is returned, so the 5-part entry sorts first. The objectType tie-break returns before
        // this line, so it stays ascending.
        return -i;
    }
}
