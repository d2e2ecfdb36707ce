/*
 * Holds drawing settings: a packed color, a tint, width, height, radius, outline, shadow,
 * thickness and a shown flag, plus a copy helper.
 */
package app.files;

import app.geometry.GeometryUtils;

public final class Style {
   public int color;
   public float height;
   public float radius;
   public boolean shown;
   public float[] tint;
   public float width;
   public float outline;
   public float shadow;
   public float thickness;

   public Style() {
      // The color is packed from the components 64, 64, 64, 255. Outline, shadow and thickness
      // start at 0.
      this.color = GeometryUtils.packArgb(new int[]{64, 64, 64, 255});
      this.tint = new float[3];
      this.width = 425.0F;
      this.height = 143.0F;
      this.radius = 10.0F;
      this.shown = true;
   }

   /**
    * Builds a new Style and copies each field, writing the tint values into the copy's own array
    * so the two never share it. A null source throws.
    */
   public static Style copy(Style source) {
      Style copy = new Style();
      copy.color = source.color;
      copy.tint[0] = source.tint[0];
      copy.tint[1] = source.tint[1];
      copy.tint[2] = source.tint[2];
      copy.outline = source.outline;
      copy.shadow = source.shadow;
      copy.thickness = source.thickness;
      copy.width = source.width;
      copy.height = source.height;
      copy.radius = source.radius;
      copy.shown = source.shown;
      return copy;
   }
}
