/*
 * Dragging on the button moves the current actor part's blendTime, shows it with two decimals and
 * clicks whenever the value drifts more than 0.005 from the last clicked value.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

/** Adjusts the blend time (0.01..2) of the current actor part by dragging on the button. */
public final class ZoomTouchListener2 implements View.OnTouchListener {
    public float current, lastShown;
    public final ActorSettingPage owner;
    public final float[] point;

    public ZoomTouchListener2(ActorSettingPage owner) {
        this.owner = owner;
        this.point = new float[] {0,0};
        this.current = 0;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.player == null)
            return true;

        MeshEditOps.recordTouch(point,event);
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Not a running total: each event's delta, scaled by 0.0015, is added straight to
            // blendTime, so 0.5 plus 0.003 gives 0.503.
            current = MeshEditOps.touchDelta(point, event,0.0015f);

            current += owner.currentPart.blendTime;

            // A value under 0.01 or over 2 is refused only when it moves further out, so a value
            // already outside the range can still move back toward it.
            if (current < 0.01f && owner.currentPart.blendTime > current)
                return true;

            if (current > 2f && owner.currentPart.blendTime < current)
                return true;

            owner.currentPart.blendTime = current;
            ((Button)v).setText("" + GeometryUtils.truncate2(current));
            // lastShown starts at 0, so the first value more than 0.005 away from 0 clicks.
            if (Math.abs(lastShown - current) > 0.005f) {
                SoundManager.playWithPan(8,0.05f,1.3f);
                lastShown = current;
            }

        }
        return true;
    }
}
