package app.nav;

import java.util.Comparator;

public final class Comparators {
    /** Nodes in NodePort order: the higher left port first, as they stand in the editor. */
    public static final Comparator<GraphNode> NODE_ORDER =
            (a, b) -> Float.compare(b.leftPoint.position[1], a.leftPoint.position[1]);
}
