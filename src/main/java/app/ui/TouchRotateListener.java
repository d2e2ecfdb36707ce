/*
 * Converts drag movement on a button into a value for the owner's setting.vector[1], within -1 to
 * 1. The value is shown rounded on the button, and a click sound plays once it has moved far
 * enough since the last sound.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class TouchRotateListener implements View.OnTouchListener {
    public final MechanicSettings owner;
    public final float[] touchPoint;
    public float value;
    public float lastValue;

    public TouchRotateListener(MechanicSettings owner) {
        this.owner = owner;
        this.touchPoint = new float[]{0.0F, 0.0F};
        this.value = 0.0F;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // recordTouch is called for every event, before the move check below.
        MeshEditOps.recordTouch(this.touchPoint, event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.value = MeshEditOps.touchDelta(this.touchPoint, event, 0.00005F);
            // The drag delta is added to the stored vector[1]. For example, 0.95 plus 0.1 gives
            // 1.05, which is over 1, so the move is consumed without storing or showing anything.
            this.value += this.owner.setting.vector[1];
            if (this.value > 1.0F) {
                return true;
            }

            if (this.value < -1.0F) {
                return true;
            }

            // Only an in-range value is stored and shown. lastValue starts at 0, so the first
            // sound plays once the value is more than 0.005 away from 0.
            this.owner.setting.vector[1] = this.value;
            ((Button) view).setText("".concat(String.valueOf(GeometryUtils.round2(this.value))));
            // Click sound only after a noticeable change
            if (Math.abs(this.lastValue - this.value) > 0.005F) {
                SoundManager.playWithPan(8, 0.05F, 1.3F);
                this.lastValue = this.value;
            }
        }

        // Every touch event is consumed, including moves rejected for being out of range.
        return true;
    }
}
