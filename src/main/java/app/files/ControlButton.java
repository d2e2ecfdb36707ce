/*
 * Describes on-screen control buttons by sizeY, opacity, sizeX and label, builds the default
 * 17-slot set, copies sets, and switches sprites and weapon buttons on or off. fillDefaults
 * creates or refills the array. updateWeaponButtons later reads slots 6, 7 and 10 of the buffering
 * scene's array, so those slots must hold buttons with a model. The static autoFire keeps the last
 * mode passed to applyAutoMode.
 */
package app.files;

import app.mesh.RenderState;
import app.mesh.Sprite;
import app.scene.Scene;
import app.weapon.Stage;

import java.util.ArrayList;
import java.util.Iterator;

public final class ControlButton {
   public boolean visible = true;
   public float sizeX = 1.0F;
   public float sizeY = 1.0F;
   public int id;
   public float opacity = 1.0F;
   public String name;
   public String title;
   public float spacing = 0.0F;
   public String label;
   public int groupIndex = 0;
   public Sprite model;
   public static boolean autoFire;
   /** The hero's own model is not drawn in the eye view. */
   public static boolean hideHeroModel;

   /**
    * Builds a hidden button with opacity 0.6 and sizeX 0.1; fillDefaults uses it for the three
    * custom slots.
    */
   public ControlButton(float sizeY, String label) {
      this(sizeY, 0.6F, 0.1F, label);
      this.visible = false;
   }

   public ControlButton(float sizeY, float opacity, float sizeX, String label) {
      // Each button starts with the shared sprite as its model, so a change made to model fields
      // through one button reaches every button still holding that sprite.
      this.model = Sprite.shared;
      this.sizeY = sizeY;
      this.opacity = opacity;
      this.sizeX = sizeX;
      this.label = label;
   }

   /**
    * Stores the mode, then sets visible2 on sprites of the three auto-hide kinds to its opposite
    * and on the two auto-show kinds to the mode itself. Sprites of other kinds are left as they
    * are.
    */
   public static void applyAutoMode(ArrayList<Sprite> sprites, boolean auto) {
      autoFire = auto;

      for (Sprite sprite : sprites) {
         int type = sprite.kind;
         if (type == RenderState.AUTO_HIDE_A || type == RenderState.AUTO_HIDE_B || type == RenderState.AUTO_HIDE_C) {
            // XOR with true negates, so auto-hide sprites show only while autoFire is off.
            sprite.visible2 = autoFire ^ true;
         }

         if (type == RenderState.AUTO_SHOW_A || type == RenderState.AUTO_SHOW_B) {
            sprite.visible2 = autoFire;
         }
      }
   }

   /**
    * Copies only sizeY, opacity, sizeX, label and visible. id, name, title, spacing and groupIndex
    * go back to their defaults, and model is the shared sprite again. A null or empty input gives
    * a new empty array.
    */
   public static ControlButton[] copyAll(ControlButton[] buttons) {
      if (buttons != null && buttons.length != 0) {
         ControlButton[] copies = new ControlButton[buttons.length];
         int length = buttons.length;

         for(int index = 0; index < length; ++index) {
            ControlButton source = buttons[index];
            ControlButton copy = new ControlButton(source.sizeY, source.opacity, source.sizeX, source.label);
            copy.visible = source.visible;
            copies[index] = copy;
         }

         return copies;
      }

      return new ControlButton[0];
   }

   // An index of -1 fills every slot.
   public static ControlButton[] fillDefaults(ControlButton[] buttons, int index) {
      // A null array is replaced by a new 17-slot one. With an index other than -1, only that slot
      // is filled and the others stay null. An index outside -1..16 fills nothing.
      if (buttons == null) {
         buttons = new ControlButton[17];
      }

      if (index == -1 || index == 0) {
         buttons[0] = new ControlButton(0.0F, 0.0F, 0.0F, "not select");
      }

      if (index == -1 || index == 1) {
         buttons[1] = new ControlButton(0.15F, 0.2F, 0.2F, "Move");
      }

      if (index == -1 || index == 2) {
         buttons[2] = new ControlButton(0.9F, 0.65F, 0.12F, "Fonar");
      }

      if (index == -1 || index == 3) {
         buttons[3] = new ControlButton(0.9F, 0.5F, 0.15F, "Jump");
      }

      if (index == -1 || index == 4) {
         buttons[4] = new ControlButton(0.8F, 0.5F, 0.12F, "Run");
      }

      if (index == -1 || index == 5) {
         buttons[5] = new ControlButton(0.65F, 0.35F, 0.12F, "Sit");
      }

      if (index == -1 || index == 6) {
         buttons[6] = new ControlButton(0.8F, 0.65F, 0.12F, "Aim");
      }

      if (index == -1 || index == 7) {
         buttons[7] = new ControlButton(0.6F, 0.2F, 0.15F, "Shot");
      }

      if (index == -1 || index == 8) {
         buttons[8] = new ControlButton(0.05F, 0.7F, 0.05F, "Life");
      }

      if (index == -1 || index == 9) {
         buttons[9] = new ControlButton(0.05F, 0.7F, 0.05F, "Life_back");
      }

      if (index == -1 || index == 10) {
         buttons[10] = new ControlButton(0.7F, 0.65F, 0.12F, "Next weapon");
      }

      if (index == -1 || index == 11) {
         buttons[11] = new ControlButton(0.95F, 0.085F, 0.1F, "Fly");
      }

      if (index == -1 || index == 12) {
         buttons[12] = new ControlButton(0.85F, 0.4F, 0.12F, "FlyUp");
      }

      if (index == -1 || index == 13) {
         buttons[13] = new ControlButton(0.85F, 0.2F, 0.12F, "FlyDown");
      }

      if (index == -1 || index == 14) {
         buttons[14] = new ControlButton(0.05F, "Custom1");
      }

      if (index == -1 || index == 15) {
         buttons[15] = new ControlButton(0.1F, "Custom2");
      }

      if (index == -1 || index == 16) {
         buttons[16] = new ControlButton(0.15F, "Custom3");
      }

      return buttons;
   }

   /**
    * Activates the models of slots 6, 7 and 10 (Aim, Shot, Next weapon) when at least one record
    * in the others table has its flag enabled in the buffering scene, and deactivates them
    * otherwise.
    */
   public static void updateWeaponButtons() {
      try {
         ArrayList<Stage> stages = GameDatabase.listOthers();
         Scene scene = Scene.buffering;
         Iterator<Stage> iterator = stages.iterator();
         boolean enabled;

         // Stops at the first enabled record. OptionFlag.isEnabled returns true for an index with
         // no stored flag, so any record without a flag enables the buttons, while an empty table
         // disables them.
         while(true) {
            if (!iterator.hasNext()) {
               enabled = false;
               break;
            }

            if (OptionFlag.isEnabled(scene, iterator.next().stageId)) {
               enabled = true;
               break;
            }
         }

         ControlButton[] buttons = Scene.buffering.programs;
         buttons[6].model.active = enabled;
         buttons[7].model.active = enabled;
         buttons[10].model.active = enabled;
      } catch (Exception e) {
         androidx.recyclerview.widget.p_2.b(e, androidx.activity.result.a_2.a("Error 3544. ShowButtons_WeaponControlsAuto "));
      }
   }
}
