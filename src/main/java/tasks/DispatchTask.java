/*
 * Holds a type code and a target, and runs the UI action the code selects. Code 0 shows two views
 * of the main activity unless the weapon-file flag is set. Code 1 saves the current scene under
 * "/userlib/" with a callback, and shows the error string when saving returns false. The remaining
 * codes go to static methods of the ads library.
 */
package tasks;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.nr0;
import com.yandex.mobile.ads.impl.s10;

import java.util.Objects;

import app.geometry.GeometryUtils;
import app.scene.Scene;

public final class DispatchTask implements Runnable {
   public final int type;
   public final Object target;

   @Override
   public final void run() {
      // There is no case 2, so type 2 reaches the default branch and needs an s10 target.
      switch (this.type) {
         case 0:
            aMain main = (aMain)this.target;
            if (!MainHelper.weaponFileFlag) {
               main.setViewVisible(10192, true);
               main.setViewVisible(10160, true);
            }
            break;
         case 1:
            ObjectSettingView settingView = (ObjectSettingView)this.target;
            boolean economyMode = ObjectSettingView.economyMode;
            Objects.requireNonNull(settingView);
            androidx.appcompat.widget.p0_2 callback = new androidx.appcompat.widget.p0_2(settingView, 1);
            if (!aMain.saveProject(settingView.mainActivity, callback, Scene.instance, "/userlib/", false)) {
               GeometryUtils.showResourceOnUi(settingView.mainActivity, R.string.error);
            }

            return;
         case 3:
            nr0.d((nr0)this.target);
            return;
         default:
            s10.c((s10)this.target);
      }

   }

   public DispatchTask(Object target, int type) {
      this.type = type;
      this.target = target;
   }
}
