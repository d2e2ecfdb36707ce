/*
 * Lets a drag on the volume button change node.scale in steps of 0.01 within 0.01 to 1, updating
 * the button text and playing a tick.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.nav.GraphNode;
import app.tasks.MeshEditOps;

public final class VolumeTouchListener implements View.OnTouchListener {
    public final GraphNode node;
    public float accumulatedDelta;   // how much the finger has moved this drag
    public final float[] touchPos;

    public VolumeTouchListener(GraphNode node) {
        this.node = node;
        this.touchPos = new float[]{0f, 0f};
        this.accumulatedDelta = 0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MeshEditOps.recordTouch(touchPos, event);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // scaled movement since the last event
            float delta = MeshEditOps.touchDelta(touchPos, event, 0.005f);
            accumulatedDelta += delta;

            // At most one step per move event: e.g. scale 0.50 with accumulatedDelta 0.025 becomes
            // 0.51 and leaves 0.015 for later events. A step past either limit instead clears the
            // accumulation and plays a different tone.
            if (Math.abs(accumulatedDelta) > 0.01f) {
                float nextVol = node.scale + 0.01f * Math.signum(accumulatedDelta);
                boolean atLimit = (nextVol > 1f && accumulatedDelta > 0)
                        || (nextVol < 0.01f && accumulatedDelta < 0);
                if (atLimit) {
                    accumulatedDelta = 0f;
                    SoundManager.playWithPan(8, 0.2f, 0.7f);
                } else {
                    accumulatedDelta = (Math.abs(accumulatedDelta) - 0.01f) * Math.signum(accumulatedDelta);
                    node.scale = nextVol;
                    ((Button) v).setText("" + GeometryUtils.truncate2(nextVol));
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                }
            }
        }
        // Consumes every event, so the button never handles it itself.
        return true;
    }
}
