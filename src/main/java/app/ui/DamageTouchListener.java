/*
 * Turns vertical drags on a button into a value between 1 and 16000 stored in the owner's player
 * viewDistance. The value is shown on the button and in the title under the damage string, and
 * sound 8 plays as the value moves.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;
import app.files.SoundManager;
import app.tasks.MeshEditOps;

public final class DamageTouchListener implements View.OnTouchListener {
  public final float[] f = {0, 0};
  public final ActorSettingPage owner;
  public float s;
  public float lastDamage;

  public DamageTouchListener(ActorSettingPage owner) {
    this.owner = owner;
    this.s = 0;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // With no player there is nothing to change, but the touch is still consumed.
    if (owner.player == null) return true;
    MeshEditOps.recordTouch(f, event);
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // The drag delta is added to the current viewDistance, so each move adjusts the value
      // relative to where it is.
      s = MeshEditOps.touchDelta(f, event, 0.25f);
      s += owner.player.viewDistance;
      // Results below 1 or above 16000 are dropped, leaving the old value in place.
      if (s < 1) {
        return true;
      }
      if (s > 16000) {
        return true;
      }
      owner.player.viewDistance = s;

      ((Button) v).setText("" + (int) s);

      owner.settingTitleView.setText(owner.loadString(R.string.damage) + ":" + "\n" + (int) s);

      // Sound plays only after the value has moved more than 5 since the last sound, so a slow
      // drag does not play it on every event.
      if (Math.abs(lastDamage - s) > 5) {
        SoundManager.playWithPan(8, 0.05f, 1.3f);
        lastDamage = s;
      }
    }
    return true;
  }
}
