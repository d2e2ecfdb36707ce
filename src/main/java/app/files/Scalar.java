/*
 * Wraps one mutable float so it can be shared and changed by reference.
 */
package app.files;

public final class Scalar {
   public float value;

   public Scalar(float value) {
      this.value = value;
   }
}
