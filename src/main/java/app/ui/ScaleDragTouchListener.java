/*
 * Drag control on a button that edits the owner's setting.scale. Every event goes through
 * MeshEditOps.recordTouch with the shared touchPoint. On ACTION_MOVE the delta from touchDelta,
 * scaled by 0.0015, is added to the scale and the rounded result is shown on the button. A tick
 * sound plays once the value has moved more than 0.005 since the last tick.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class ScaleDragTouchListener implements View.OnTouchListener {
    public float accumulated;
    public final float[] touchPoint;
    public final MechanicSettings owner;
    public float currentValue;

    public ScaleDragTouchListener(MechanicSettings owner) {
        this.owner = owner;
        this.touchPoint = new float[]{0.0F, 0.0F};
        this.currentValue = 0.0F;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MeshEditOps.recordTouch(this.touchPoint, motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float delta = MeshEditOps.touchDelta(this.touchPoint, motionEvent, 0.0015F);
            this.currentValue = this.owner.setting.scale + delta;
            // Values above 2 or below 0.001 are rejected and the scale stays unchanged, though
            // currentValue keeps the rejected value.
            if (this.currentValue > 2.0F) return true;
            else if (this.currentValue < 0.001F) return true;
            else {
                this.owner.setting.scale = this.currentValue;
                ((Button) view).setText("" + GeometryUtils.round2(this.currentValue));
                // accumulated starts at 0, so the first accepted move to a scale above 0.005
                // ticks. From 1.0, moves of 0.004 give 1.004 with no tick and then 1.008 with one.
                if (Math.abs(this.accumulated - this.currentValue) > 0.005F) {
                    SoundManager.playWithPan(8, 0.05F, 1.3F);
                    this.accumulated = this.currentValue;
                }
            }
        }
        return true;
    }
}
