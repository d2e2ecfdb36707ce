package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class ZoomTouchListener implements View.OnTouchListener {

    public final ActorSettingPage owner;

    public ZoomTouchListener(ActorSettingPage owner) {
        touchPoint = new float[2];
        this.owner = owner;
        zoom = 0;
    }

    public final float[] touchPoint;
    public float zoom, lastValue;

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        if (owner.actor != null) {
            MeshEditOps.recordTouch(touchPoint, me);
            if (me.getAction() == MotionEvent.ACTION_MOVE) {
                zoom = MeshEditOps.touchDelta(touchPoint, me, 0.0015f);
                zoom += owner.currentPart.scale;
                // The 0.1 and 10 limits block only moves going further out of range, so a scale
                // already outside the range can still come back in.
                if (zoom < 0.1f && owner.currentPart.scale > zoom) {
                    return true;
                }
                if (zoom > 10 && owner.currentPart.scale < zoom) {
                    return true;
                }
                owner.currentPart.scale = zoom;
                ((Button) v).setText("" + GeometryUtils.truncate1(zoom));
                // The sound plays only after a change of more than 0.05 since the last one, not on
                // every move event.
                if (Math.abs(lastValue - zoom) > 0.05f) {
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                    lastValue = zoom;
                }
            }
        }
        // Always consumed, even when there is no actor.
        return true;
    }
}
