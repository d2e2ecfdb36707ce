/*
 * Touch listener on a button that edits, by dragging, the speed limit of an ActorSettingPage's
 * current part. Every event updates the stored touch point. On MOVE the scaled delta is added to
 * the limit, which is kept roughly between 0.01 and 100, and the button shows the new value. A
 * tick sound plays after changes larger than 0.005. Nothing happens while the page has no actor,
 * and every event is consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class ValueDragTouchListener2 implements View.OnTouchListener {
  /**
   * The last touch position, updated on every event and used to compute the next delta.
   */
  public final float[] touchPoint;
  public final ActorSettingPage owner;
  public float value;
  /**
   * The value at the last tick sound, starting at 0.
   */
  public float lastDisplayed;

  public ValueDragTouchListener2(ActorSettingPage owner) {
    this.owner = owner;
    this.touchPoint = new float[]{0.0f, 0.0f};
    this.value = 0.0f;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (owner.actor != null) {
      MeshEditOps.recordTouch(touchPoint, event);
      // The scaled drag delta is added to the current speed limit.
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        value = MeshEditOps.touchDelta(touchPoint, event, 0.015f);
        float f = value + owner.currentPart.speedLimit;
        value = f;
        // stop at the limits, but still allow moving back into range
        if (f < 0.01f && owner.currentPart.speedLimit > value) {
          return true;
        }
        if (value > 100.0f && owner.currentPart.speedLimit < value) {
          return true;
        }
        // Reached when the value is inside the limits or is moving back toward them. At a limit of
        // 0.005, a delta of 0.001 gives 0.006, which is below 0.01 but above the old limit, so it
        // is accepted.
        owner.currentPart.speedLimit = value;
        ((Button) view).setText(androidx.activity.result.a_2.a("").append(GeometryUtils.truncate2(value)).toString());
        // The sound plays only once the value has moved more than 0.005 since the last sound, so
        // small moves do not click on every event.
        if (Math.abs(lastDisplayed - value) > 0.005f) {
          SoundManager.playWithPan(8, 0.05f, 1.3f);
          lastDisplayed = value;
        }
      }
    }
    return true;
  }
}
