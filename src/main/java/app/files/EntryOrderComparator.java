/*
 * Orders point pairs by the index of their face, then by the point's x, y and z rounded to
 * hundredths, and last by the point's own index, so pairs on one face group together in spatial
 * order.
 */
package app.files;

import app.scene.Vertex;

import java.util.ArrayList;
import java.util.Comparator;

public final class EntryOrderComparator implements Comparator {
    public static final EntryOrderComparator INSTANCE = new EntryOrderComparator();

    public final int compare(Object o1, Object o2) {
        FaceSnapper.PointPair a = (FaceSnapper.PointPair) o1;
        FaceSnapper.PointPair b = (FaceSnapper.PointPair) o2;
        ArrayList<Vertex> pointsCopy = FaceSnapper.points;
        int compare = Integer.compare(a.face.index, b.face.index);
        if (compare == 0) {
            // Scaling by 100 and rounding makes coordinates in the same hundredth compare equal:
            // 1.231 and 1.234 both give 123, so the next axis decides, while 1.236 gives 124.
            compare = Integer.compare(Math.round(a.point.position[0] * 100.0f), Math.round(b.point.position[0] * 100.0f));
            if (compare == 0) {
                compare = Integer.compare(Math.round(a.point.position[1] * 100.0f), Math.round(b.point.position[1] * 100.0f));
                if (compare == 0) {
                    compare = Integer.compare(Math.round(a.point.position[2] * 100.0f), Math.round(b.point.position[2] * 100.0f));
                    if (compare == 0) {
                        compare = Integer.compare(a.point.index, b.point.index);
                    }
                }
            }
        }
        return compare;
    }
}
