/*
 * Comparator with two shared modes. BY_Y orders GraphNodes by their body's y position, ascending,
 * and BY_DEPTH, which is any mode but 0, orders Faces by their owner's pickId, ascending. Ties
 * fall back to hashCode, so distinct objects with equal keys usually still compare as unequal.
 */
package app.ui;

import app.nav.GraphNode;
import app.scene.Face;

import java.util.Comparator;

public final class SortComparator4 implements Comparator {

    public static final SortComparator4 BY_Y = new SortComparator4(0);
    public static final SortComparator4 BY_DEPTH = new SortComparator4(1);
    public final int mode;

    public SortComparator4(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                GraphNode navNode = (GraphNode) obj;
                GraphNode navNode2 = (GraphNode) obj2;
                int compare = Float.compare(navNode.body.positions[1], navNode2.body.positions[1]);
                // Float.compare also orders -0.0 before 0.0 and places NaN after every number, so
                // odd positions still sort consistently.
                return compare == 0 ? Integer.compare(navNode.hashCode(), navNode2.hashCode()) : compare;
            default:
                Face face = (Face) obj;
                Face face2 = (Face) obj2;
                int diff = face.owner.pickId - face2.owner.pickId;
                return diff == 0 ? face.hashCode() - face2.hashCode() : diff;

        }
    }
}
