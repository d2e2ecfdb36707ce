/*
 * Drag-to-adjust for MechanicSettings' setting angle, shown on the pressed button through
 * truncate2, with every event consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class ValueDragTouchListener implements View.OnTouchListener {
    public final MechanicSettings owner;
    public final float[] touchPoint;
    public float currentValue;
    public float lastValue;

    public ValueDragTouchListener(MechanicSettings owner) {
        this.owner = owner;
        this.touchPoint = new float[]{0.0f, 0.0f};
        this.currentValue = 0.0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MeshEditOps.recordTouch(touchPoint, event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // touchDelta is given a very small factor, 0.0015, and the result is added to the
            // current angle. Values beyond ±100 are dropped, so the angle keeps its last accepted
            // value.
            this.currentValue = MeshEditOps.touchDelta(touchPoint, event, 0.0015f) + owner.setting.angle;
            if (currentValue > 100.0f) return true;
            if (currentValue < -100.0f) return true;
            owner.setting.angle = currentValue;
            ((Button) v).setText(new StringBuilder().append("").append(GeometryUtils.truncate2(currentValue)).toString());
            // A tick plays once the angle has moved more than 0.005 since the last tick.
            if (Math.abs(this.lastValue - this.currentValue) > 0.005f) {
                SoundManager.playWithPan(8, 0.05f, 1.3f);
                this.lastValue = this.currentValue;
            }
        }
        return true;
    }
}
