/*
 * Holds rotation, translation and scale arrays, an offset, a radius and an anchor that starts as
 * the shared Anchor.EMPTY instead of null.
 */
package app.files;

public class Pose {
   public float offset;
   public float[] rotation;
   public float[] translation;
   public float[] scaleVector;
   public float radius;
   public Anchor anchor;

   public Pose() {
      this.anchor = Anchor.EMPTY;
      this.offset = 0.0F;
   }
}
