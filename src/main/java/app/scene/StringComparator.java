/*
 * Raw Comparator ordering String arguments by String.compareTo, with a shared INSTANCE; both
 * arguments are cast, so any other type throws ClassCastException.
 */
package app.scene;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    public static final StringComparator INSTANCE = new StringComparator();

    @Override
    public final int compare(Object objectA, Object objectB) {
        String stringA = (String) objectA;
        String stringB = (String) objectB;
        int compareResult = stringA.compareTo(stringB);
        if (compareResult == 0) {
            compareResult = stringA.hashCode() - stringB.hashCode();
        }
        return compareResult;
    }
}
