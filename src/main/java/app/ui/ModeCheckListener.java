/*
 * Checkbox listener shared by three settings pages and chosen by kind. Kind 0 sets the visibility
 * of the scene program at the selected control's layer. Kind 1 sets the material target's solid
 * flag and refreshes lighting, and any other kind enables or disables an audio clip's sound.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mesh.Sprite;
import app.scene.Scene;

public final class ModeCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final int kind;
   public final BaseTouchHandler owner;

   public ModeCheckListener(BaseTouchHandler owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      switch (this.kind) {
         case 0:
            Sprite control = ((EyeControlSettingTool) this.owner).selectedControl;
            // With no control selected, the change is ignored.
            if (control != null) {
               Scene scene = Scene.instance;
               int layer = control.layer;
               scene.programs[layer].visible = checked;
            }
            return;
         case 1:
            ((MaterialSettingsPage) this.owner).settingsTarget.solid = checked;
            // Lighting is recomputed at once so the solid change shows.
            Scene.instance.updateLighting();
            return;
         default:
            ((AudioSettingPage) this.owner).clip.sound.enabled = checked;
      }

   }
}
