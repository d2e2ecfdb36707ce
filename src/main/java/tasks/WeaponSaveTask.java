/*
 * Sets idle render data in unit mode on the scene, then saves it through the main activity. On
 * success it shows the caller's details after an outcome line that depends on
 * ModelScreen.isTargetSet.
 */
package tasks;

import java.util.Objects;

import app.geometry.GeometryUtils;
import app.scene.Scene;
import app.tasks.EditMode;
import app.ui.ModelScreen;

/**
 * Saves the weapon scene through MainHelper.loadWeaponFile and reports the result on the UI. A failed save
 * shows nothing here.
 */
public final class WeaponSaveTask implements Runnable {
   public final ObjectSettingView view;
   public final Scene scene;
   public final String message;

   @Override
   public final void run() {
      ObjectSettingView settingView = this.view;
      Scene weaponScene = this.scene;
      String details = this.message;
      // A null view fails here, before the scene gets its render data.
      Objects.requireNonNull(settingView);
      weaponScene.setRenderData(StaticActionTask.IDLE_DATA, EditMode.unitMode);
      boolean saved = MainHelper.loadWeaponFile(settingView.mainActivity, weaponScene);
      if (saved) {
         if (ModelScreen.isTargetSet()) {
            // Only when a target is set does the same text also start a background task.
            settingView.mainActivity.startBackgroundTask("Create new Weapon OK.\n" + details);
            GeometryUtils.logAndShowOnUi(settingView.mainActivity, "Create new Weapon OK.\n" + details);
         } else {
            GeometryUtils.logAndShowOnUi(settingView.mainActivity, "Update OK.\n" + details);
         }
      }

   }

   public WeaponSaveTask(ObjectSettingView view, Scene scene, String message) {
      this.view = view;
      this.scene = scene;
      this.message = message;
   }
}
