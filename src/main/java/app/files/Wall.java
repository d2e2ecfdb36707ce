/*
 * Represents a wall between two face pairs, with counters, a layer, friction, a normal and
 * distance limits. removeTouching filters a list of walls against the outer vertex of a face that
 * lies farthest from a point.
 */
package app.files;

import app.geometry.Vec3;
import app.scene.Face;
import app.scene.FacePair;
import app.scene.Vertex;

import java.util.ArrayList;

public final class Wall {
   public int bounceCount = 0;
   public int flags = 0;
   public int hitCount = 0;
   public int layer = 0;
   public FacePair start;
   public FacePair end;
   public float friction = 0.0F;
   public float[] normal = new float[3];
   /**
    * Both distance limits start at 1e9 until set.
    */
   public float minDistance = 1.0E9F;
   public float maxDistance = 1.0E9F;

   public Wall(FacePair start, FacePair end) {
      this.start = start;
      this.end = end;
   }

   // Drops every wall that touches the outer vertex farthest from the given point.
   public static ArrayList<Wall> removeTouching(Face face, ArrayList<Wall> walls, float[] point) {
      // The face must have at least one outer dot, or get(0) throws.
      ArrayList<Vertex> dots = face.getOuterDots();
      Vertex farthest = dots.get(0);
      // Starting at 0 with a strict comparison, the first vertex at the largest distance wins
      // ties. If every dot lies on the point, the first dot is used.
      float maxLength = 0.0F;

      for (Vertex vertex : dots) {
         float length = Vec3.length(Vec3.subtract(point, vertex.position));
         if (length > maxLength) {
            farthest = vertex;
            maxLength = length;
         }
      }

      // The input list is left unchanged, and the walls kept stay in their order in a new list.
      // Example: with walls [A, B] and B's end.first the farthest vertex, the result is [A].
      ArrayList<Wall> result = new ArrayList<>();

      for (Wall wall : walls) {
         FacePair start = wall.start;
         // Vertices are compared by reference, so a different vertex at the same position doesn't
         // count as touching.
         if (start.first == farthest || start.second == farthest) {
            continue;
         }

         FacePair end = wall.end;
         if (end.second == farthest || end.first == farthest) {
            continue;
         }

         result.add(wall);
      }

      return result;
   }
}
