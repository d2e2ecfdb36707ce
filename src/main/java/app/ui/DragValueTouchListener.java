package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.nav.GraphNode;
import app.tasks.MeshEditOps;

/**
 * Dragging on a button steps model.mode by whole units and keeps it within -100..100.
 */
public final class DragValueTouchListener implements View.OnTouchListener {
    public final float[] lastPos;
    public float accum;
    public final GraphNode model;

    public DragValueTouchListener(GraphNode model) {
        this.model = model;
        this.lastPos = new float[]{0.0f, 0.0f};
        this.accum = 0.0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MeshEditOps.recordTouch(lastPos, event);
        // Only ACTION_MOVE changes the value. Other actions just record the touch position.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Drag distance is scaled by 0.05 and accumulated. A step happens once the total
            // passes 1 and the remainder carries over, so 1.3 gives one step and keeps 0.3.
            accum = MeshEditOps.touchDelta(lastPos, event, 0.05f) + accum;
            if (Math.abs(accum) > 1.0f) {
                float next = Math.signum(accum) * 1.0f + model.mode;
                // A step that would pass a limit in the drag direction is refused. The
                // accumulation is dropped and a different cue sound is played.
                if (next > 100.0f && accum > 0.0f || next < -100.0f && accum < 0.0f) {
                    accum = 0.0f;
                    SoundManager.playWithPan(8, 0.2f, 0.7f);
                    return true;
                }
                accum = Math.signum(accum) * (Math.abs(accum) - 1.0f);
                // mode is an int and next is the int mode plus or minus 1, so the cast drops
                // nothing.
                int value = model.mode = (int) next;
                Button button = (Button) v;
                StringBuilder builder = androidx.activity.result.a_2.a("");
                float scale = GeometryUtils.resultX;
                com.yandex.mobile.ads.exo.video.e_2.a(builder, value, button);
                SoundManager.playWithPan(8, 0.05f, 1.3f);
            }
        }
        return true;
    }
}
