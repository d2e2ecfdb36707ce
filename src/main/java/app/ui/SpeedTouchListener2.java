/*
 * Turns drags on the speed button into changes of the target's walk speed: each move adds 0.00015
 * times the touch delta to the current speed. Both labels are updated, and a click sound plays
 * each time the speed drifts more than 0.005 from where the last sound played.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class SpeedTouchListener2 implements View.OnTouchListener {
    /**
     * Last recorded touch position, updated by recordTouch.
     */
    public final float[] touchPoint;

    public float currentValue;

    public final ActorSettingPage panel;
    /**
     * Speed at the last click sound; starts at 0.
     */
    public float lastValue;

    public SpeedTouchListener2(ActorSettingPage outer) {
        this.panel = outer;
        this.touchPoint = new float[]{0f, 0f};
        this.currentValue = 0f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // With no actor, touches are consumed without changes; true is returned in every case, so
        // the view keeps getting the gesture.
        if (this.panel.actor != null) {
            MeshEditOps.recordTouch(this.touchPoint, motionEvent);
            // The point is recorded for every event, so each move's delta
            // comes from the last recorded point.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                this.currentValue = MeshEditOps.touchDelta(this.touchPoint, motionEvent, 0.00015f);
                this.currentValue += this.panel.target.walkSpeed;
                // Results under 0.001 are dropped: the event is consumed, but walkSpeed, the
                // labels and lastValue are left unchanged. Example: speed 0.002 with delta -0.0015
                // gives 0.0005, which is dropped.
                if (this.currentValue < 0.001f) {
                    return true;
                }
                this.panel.target.walkSpeed = this.currentValue;
                ((Button) view).setText("" + GeometryUtils.truncate2(this.currentValue));
                this.panel.settingTitleView.setText(this.panel.loadString(R.string.speedgo) + ":\n" + GeometryUtils.truncate2(this.currentValue));
                if (Math.abs(this.lastValue - this.currentValue) > 0.005f) {
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                    this.lastValue = this.currentValue;
                }
            }
        }
        return true;
    }

}
