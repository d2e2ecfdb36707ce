/*
 * Models a line segment as a list of two ShapePoint ends and builds such segments from flat
 * coordinate arrays. The constructor always creates both points, so fromFloats can write straight
 * into points.get(0) and points.get(1).
 */
package app.mesh3;

import java.util.ArrayList;

public final class Segment {
    public ArrayList<ShapePoint> points;

    public Segment() {
        ArrayList<ShapePoint> pts = new ArrayList<>();
        pts.add(new ShapePoint());
        pts.add(new ShapePoint());
        points = pts;
    }

    // Every six floats describe one segment: start xyz, then end xyz.
    public static final ArrayList<Segment> fromFloats(float[] coords) {
        ArrayList<Segment> segs = new ArrayList<>();
        // Integer division drops leftover floats, e.g. 20 floats give 3 segments and the last two
        // values are ignored.
        int count = coords.length / 6;
        for (int i = 0; i < count; i++) {
            int idx = i * 6;
            Segment seg = new Segment();
            segs.add(seg);
            seg.points.get(0).position[0] = coords[idx];
            seg.points.get(0).position[1] = coords[idx + 1];
            seg.points.get(0).position[2] = coords[idx + 2];
            seg.points.get(1).position[0] = coords[idx + 3];
            seg.points.get(1).position[1] = coords[idx + 4];
            seg.points.get(1).position[2] = coords[idx + 5];
        }
        return segs;
    }
}
