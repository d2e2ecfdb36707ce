/*
 * Turns drags on a button into changes of owner.setting.vector[0], kept within -1 to 1 at a very
 * fine scale of 0.00005, and shows the value rounded to two places.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class SliderTouchListener2 implements View.OnTouchListener {
    /**
     * The value at the last click sound; it starts at 0.
     */
    public float lastValue;
    public final MechanicSettings owner;
    public final float[] pos;
    /**
     * Holds the candidate value, the stored value plus this move's delta.
     */
    public float delta;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MeshEditOps.recordTouch(pos, event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float d = MeshEditOps.touchDelta(pos, event, 0.00005f);
                delta = d;
                float[] balance = owner.setting.vector;
                delta = d + balance[0];
                // A move that would leave -1 to 1 is dropped whole rather than clamped, so the
                // stored value stays where it was.
                if (delta > 1.0f || delta < -1.0f) {
                    return true;
                }
                balance[0] = delta;
                ((Button) v).setText(androidx.activity.result.a_2.a("").append(GeometryUtils.round2(delta)).toString());
                // The click sounds only after the value has moved more than 0.005 since the last
                // click. From 0, a value of 0.004 stays silent and 0.006 clicks, making lastValue
                // 0.006.
                if (Math.abs(lastValue - delta) > 0.005f) {
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                    lastValue = delta;
                    break;
                }
                break;
        }
        return true;
    }

    public SliderTouchListener2(MechanicSettings owner2) {
        this.owner = owner2;
        this.pos = new float[]{0.0f, 0.0f};
        this.delta = 0.0f;
    }
}
