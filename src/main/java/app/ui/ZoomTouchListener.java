/*
 * The no-argument constructor leaves owner null, which routes every event to the frustum path in
 * onTouch; the page constructor routes every event to onAnimaSpeedTouch. Both paths return true,
 * consuming every event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;
import app.mesh.RenderState;
import android.widget.Button;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

/**
 * Dragging the zoom button changes RenderState.nearPlane through updateFrustum, with a click sound
 * at each 1/5000 step. Built with an ActorSettingPage, the same drag sets the page's animation
 * speed instead (onAnimaSpeedTouch).
 */
public final class ZoomTouchListener implements View.OnTouchListener {
    /**
     * Rounded value at the last click; the sound plays only when the rounded value differs from
     * it.
     */
    public float lastStep;
    public float sensitivity;
    public float lastX = 0.0F;
    public float lastY = 0.0F;

    public ZoomTouchListener() {
        this(null);
    }

    /**
     * Page whose current part is scaled by drags; null selects the near-plane behaviour.
     */
    public final ActorSettingPage owner;

    public ZoomTouchListener(ActorSettingPage owner) {
        touchPoint = new float[2];
        this.owner = owner;
        zoom = 0;
    }

    public final float[] touchPoint;
    /**
     * lastValue holds the scale at the last click sound; another click plays once the scale moves
     * more than 0.05 from it.
     */
    public float zoom, lastValue;

    public boolean onAnimaSpeedTouch(View v, MotionEvent me) {
        // With no target the event is consumed without changing anything.
        if (owner.target != null) {
            MeshEditOps.recordTouch(touchPoint, me);
            if (me.getAction() == MotionEvent.ACTION_MOVE) {
                // The touch delta is added to the current scale to get the candidate, e.g. 1.0
                // plus a delta of 0.03 gives 1.03.
                zoom = MeshEditOps.touchDelta(touchPoint, me, 0.0015f);
                zoom += owner.currentPart.scale;
                // Below 0.1 the move is refused only if it would shrink further, so a smaller
                // value can still grow.
                if (zoom < 0.1f && owner.currentPart.scale > zoom) {
                    return true;
                }
                // Above 10 the move is refused only if it would grow further, so a larger value
                // can still shrink.
                if (zoom > 10 && owner.currentPart.scale < zoom) {
                    return true;
                }
                owner.currentPart.scale = zoom;
                ((Button) v).setText("" + GeometryUtils.truncate1(zoom));
                if (Math.abs(lastValue - zoom) > 0.05f) {
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                    lastValue = zoom;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner != null) {
            return onAnimaSpeedTouch(v, event);
        }

        // The shared near plane is re-read on every event, so the drag continues from its current
        // value.
        sensitivity = RenderState.nearPlane;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoundManager.playSoundWithVolume(8, 0.9f);
            lastX = event.getX();
            lastY = event.getY();
        }


        event.getAction();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float x = event.getX();
            float y = event.getY();

            float dx = x - lastX;
            float dy = lastY - y;

            lastX = x;
            lastY = y;

            // Horizontal offset counts a quarter unless vertical exceeds it by more than 2 pixels.
            float delta = Math.abs(dx) + 2.0F >= Math.abs(dy) ? 0.25F * dx : dy;

            // At 0.00005 per unit a horizontal drag of 40 pixels gives delta 10 and changes the
            // value by 0.0005.
            sensitivity += 0.00005F * delta;

            // Звук при смене шага 1/5000
            int rounded = (int) (sensitivity * 5000F);
            float step = (float) rounded / 5000F;

            if (lastStep != step) {
                SoundManager.playSoundWithVolume(8, 1.3f);
                lastStep = step;
            }

            // Только положительные значения
            if (sensitivity > 0F) {
                RenderState.updateFrustum(sensitivity);
            }
        }
        return true;
    }
}
