/*
 * Runs one of two jobs picked by mode. Mode 0 treats target as a Weapon and argument as a
 * ModelScreen, ticks the renderer a few times at a pace set by the weapon's rate setting, then
 * resets Weapon.kindNone to 0. Any other mode shows argument as a long toast on the target
 * Activity.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import app.geometry.GeometryUtils;
import app.weapon.Weapon;

public final class BackgroundTask implements Runnable {
  public final Object target;
  public final Object argument;
  public final int mode;

  public BackgroundTask(Object target, Object argument, int mode) {
    this.mode = mode;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        Weapon weapon1 = (Weapon) target;
        ModelScreen appContext2 = (ModelScreen) argument;

        int index = Weapon.kindNone;

        // The pause between ticks is 1000 / (rate / 60) ms, so a rate setting of 120 gives r = 2
        // and a 500 ms pause.
        float sv = weapon1.settings[Weapon.indexRate] ;
        float fv = 60;
        float r = sv/fv;
        float v = 1000 / r;

        // At most three ticks run, and the loop ends early once Weapon.kindNone no longer equals
        // the value read into index before it.
        int i = 3;
        do {
          RenderTicker.tick(appContext2, weapon1);
          i--;
          GeometryUtils.sleepMillis((int) v);
        } while (index == Weapon.kindNone && i > 0);

        Weapon.kindNone = 0;
      } break;

      default: {
        Activity activity = (Activity) target;
        String text = (String) argument;

        float s = GeometryUtils.resultX;

        try {
          if (!activity.isFinishing()) {
            // Duration 1 equals Toast.LENGTH_LONG. A finishing activity gets no toast, and any
            // exception raised while showing it is swallowed.
            Toast.makeText(activity, text, 1).show();
          }
        } catch (Exception ignored) {
        }
      } break;
    }
  }
}
