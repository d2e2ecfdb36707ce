/*
 * Holds a character's placement, motion, appearance and limits, with defaults set in the
 * constructor. position, velocity and rotation are new three-element arrays for each player, and
 * paletteCache holds four color floats written by setPalette.
 */
package app.files;

import app.geometry.GeometryUtils;
import app.mesh.Sprite;

public class Player {
   public boolean active;
   public float[] color;
   public float friction;
   public float height;
   public String label;
   public float maxDistance;
   public int paletteIndex;
   /**
    * Each player gets its own copy of the identity matrix, so edits to transform leave the shared
    * constant untouched.
    */
   public float[] transform = GeometryUtils.IDENTITY_MATRIX.clone();
   public float[] paletteCache = new float[4];
   public float[] position;
   public float[] rotation;
   public Sprite model;
   public float scale;
   public float scaleValue;
   public float speed;
   public short state;
   public short type;
   public float[] velocity;
   public boolean visible;
   public float viewDistance;

   public Player() {
      this.position = new float[3];
      this.velocity = new float[3];
      this.rotation = new float[3];
      this.speed = 0.01F;
      this.color = new float[]{1.0F, 1.0F, 1.0F};
      this.height = 10.0F;
      this.label = "";
      this.maxDistance = 600.0F;
      this.viewDistance = 100.0F;
      this.visible = true;
      this.scale = 1.75F;
      this.friction = 0.85F;
      // setScale also writes into color[1], so after construction color is {1.0, 1.75, 1.0}.
      this.setScale(1.75F);
      this.scaleValue = 1.75F;
      this.active = true;
      this.state = 0;
      this.type = 0;
   }

   /**
    * Converts the packed color to four floats and copies them into paletteCache in place, so
    * anyone holding that array sees the new values.
    */
   public final void setPalette(int paletteIndex) {
      this.paletteIndex = paletteIndex;
      float[] colors = GeometryUtils.colorToFloats(paletteIndex);
      float[] cache = this.paletteCache;
      cache[0] = colors[0];
      cache[1] = colors[1];
      cache[2] = colors[2];
      cache[3] = colors[3];
   }

   /**
    * Stores the value in scaleValue and color[1] and returns it unchanged; scale is left alone.
    */
   public final float setScale(float value) {
      float[] color = this.color;
      this.scaleValue = value;
      color[1] = value;
      return value;
   }
}
