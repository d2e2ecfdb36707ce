/*
 * Per-scene on/off flags keyed by an integer index and kept in the scene's edges list. A missing
 * flag or a missing scene reads as enabled.
 */
package app.files;

import app.scene.Scene;

import java.util.ArrayList;

public final class OptionFlag {
   public boolean enabled;
   public int index;

   /**
    * A null scene falls back to Scene.instance. The first flag with a matching index decides;
    * otherwise the answer is true.
    */
   public static boolean isEnabled(Scene scene, int index) {
      if (scene == null) {
         scene = Scene.instance;
      }

      if (scene == null) {
         return true;
      }

      for (OptionFlag flag : scene.edges) {
         if (flag.index == index) {
            return flag.enabled;
         }
      }

      return true;
   }

   public static void setEnabled(Scene scene, int index, boolean enabled) {
      // Index 0 is ignored, so this method never adds a flag for it.
      if (index == 0) {
         return;
      }

      if (scene == null) {
         scene = Scene.instance;
      }

      if (scene == null) {
         return;
      }

      for (OptionFlag flag : scene.edges) {
         if (flag.index == index) {
            flag.enabled = enabled;
            return;
         }
      }

      // An index seen for the first time gets a new flag appended, so each index set here has one
      // flag.
      ArrayList<OptionFlag> edges = scene.edges;
      OptionFlag flag = new OptionFlag();
      edges.add(flag);
      flag.index = index;
      flag.enabled = enabled;
   }

   @Override
   public final Object clone() {
      OptionFlag copy = new OptionFlag();
      copy.index = this.index;
      copy.enabled = this.enabled;
      return copy;
   }
}
