/*
 * Tidies an object's vertex positions in place: processFace gathers the vertices of all its faces,
 * snapAxis merges nearly equal coordinates along each of the three axes, chainPoints then gives
 * every vertex a links list of nearby vertices of the same object, and last each face and vertex
 * is marked processed. Snapping runs first, so the 0.05 proximity test sees the snapped positions.
 */
package app.files;

import android.app.Activity;
import android.util.Log;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.scene.Face;
import app.scene.SceneObject2;
import app.scene.Vertex;

import java.util.ArrayList;
import java.util.Collections;

public final class FaceSnapper
{
    public static ArrayList<Vertex> points = new ArrayList<Vertex>();

    public static final class PointPair{
        public SceneObject2 face;
        public Vertex point;
        public PointPair(SceneObject2 g, Vertex v){
            face = g;
            point = v;
        }
    }
    public static EntryOrderComparator comparator=EntryOrderComparator.INSTANCE;

    // Links every vertex to the list of vertices of the same object lying within PRECISION of it
    public static void chainPoints(ArrayList<Face> fcs, float PRECISION){
        ArrayList<SceneObject2>  faces = new ArrayList<SceneObject2>();

        for(Face g:fcs){
            // Keeps each owner once; all faces of those owners are then chained, not only the
            // faces passed in.
            if(faces.contains(g.owner))continue;
            faces.add(g.owner);
        }

        final ArrayList<PointPair> pairs = new ArrayList<PointPair>();

        for (SceneObject2 g: faces){
            for (Face f: g.faces){
                for (Vertex v: f.dots){
                    pairs.add(new PointPair(g, v));
                }
            }
        }

        Collections.sort(pairs, comparator);

        if(pairs.size()>0){
            ArrayList<Vertex> neighbors = new ArrayList<Vertex>();
            for (PointPair pp: pairs){
                Log.i("setDotNearArray", "faceid:"+pp.point.owner.pickId + " xyzDot:"+ GeometryUtils.formatXyz(pp.point.position));

                neighbors= new ArrayList<Vertex>();
                // Each vertex is checked against every other one, so the cost grows with the
                // square of the vertex count.
                for (PointPair other: pairs){
                    if (other.face == pp.face && Vec3.isNear(pp.point.position, other.point.position, PRECISION))
                        neighbors.add(other.point);
                }
                pp.point.links=neighbors;
            }
        }
    }



    public static boolean processFace(Activity act, SceneObject2 g)
    {
        try{
        ArrayList<Vertex> points = new ArrayList<Vertex>();

        for(Face f: g.faces)
            points.addAll(f.dots);

        int size = points.size();

        // snapAxis reads the first vertex, so an object with no vertices skips snapping.
        if (size != 0)
        {
            snapAxis(points, 0);
            snapAxis(points, 1);
            snapAxis(points, 2);
        }


        chainPoints(g.faces, 0.05f);


        for (Face f: g.faces)
        {
            f.processed = 1;
            for (Vertex v: f.dots)
                v.processed = 1;
        }

        // false means success; true is returned only when memory ran out and the error was shown.
        return false;
        }catch ( OutOfMemoryError e ) {
            GeometryUtils.logAndShowOnUi(act, e.toString());
            return true;
        }
    }


    public static void snapAxis(ArrayList<Vertex> points, int axis)
    {
        Collections.sort(points, new AxisComparator(axis));

        float threshold = 0.015f;

        // points must not be empty. Values within 0.015 snap to the last unsnapped value, not to
        // the previous vertex: 0.000, 0.010, 0.020, 0.030 become 0.000, 0.000, 0.020, 0.020, since
        // 0.020 is 0.015 or more from 0.000 and becomes the new anchor.
        float previousCoordinate = points.get(0).position[axis];

        for (Vertex v: points)
        {
            if (Math.abs(v.position[axis] - previousCoordinate) < threshold)
                v.position[axis] = previousCoordinate;
            else
                previousCoordinate = v.position[axis];
        }
    }
}
