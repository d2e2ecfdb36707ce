package app.scene;

import app.geometry.Vec3;

/** An edge between two vertices. */
public final class FacePair
{
   public int count=0;
   /** First vertex. */
   public Vertex first;
   /** Second vertex. */
   public Vertex second;

   /** Checks if two face pairs have matching vertex positions. */
   public static boolean samePair(FacePair p1,FacePair p2)
   {
      boolean first_same_as_first=Vec3.isNear(p1.first.position,p2.first.position)
         &&Vec3.isNear(p1.second.position,p2.second.position);
      boolean first_same_as_second=Vec3.isNear(p1.first.position,p2.second.position)
         &&Vec3.isNear(p1.second.position,p2.first.position);
      return first_same_as_first||first_same_as_second;
   }

   public FacePair(Vertex first,Vertex second)
   {
      this.first=first;
      this.second=second;
      synchronized(this)
      {
      }
   }

   /** Computes edge direction vector from first to second vertex. */
   public final float[] edgeVector()
   {
      // Direction is second minus first.
      return Vec3.subtract(second.position,first.position);
   }
}
