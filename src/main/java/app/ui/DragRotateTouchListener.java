/*
 * Turns drags on the color tone panel into small signed steps passed to ColorTonePanel.applyTone
 * with argument 12, and plays a tick sound as the steps add up. lastX and lastY carry the previous
 * touch point between events and are reset on each ACTION_DOWN. accumulated sums the steps until
 * its magnitude passes 0.02.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;

public final class DragRotateTouchListener implements View.OnTouchListener {
    public float accumulated;
    public final ColorTonePanel owner;
    public float lastX;
    public float lastY;

    public DragRotateTouchListener(ColorTonePanel owner) {
        this.owner = owner;
        this.lastX = 0.0F;
        this.lastY = 0.0F;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        // ACTION_DOWN starts a drag from this point.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            SoundManager.playSoundWithVolume(8, 0.9F);
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
        }
        motionEvent.getAction();
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float dx = x - this.lastX;
            // dy is flipped, so moving the finger up gives a positive step.
            float dy = this.lastY - y;
            // A move with no change returns before lastX and lastY are updated or any step is
            // applied.
            if (Math.abs(this.lastX - x) == 0.0F && Math.abs(this.lastY - y) == 0.0F) {
                return true;
            }
            this.lastX = x;
            this.lastY = y;
            // horizontal movement is damped unless the vertical movement clearly dominates
            float step = (Math.abs(dx) + 2.0F >= Math.abs(dy)) ? 0.1F * dx : dy;
            step *= 0.0025F;
            ColorTonePanel.applyTone(this.owner, 12, step);
            this.accumulated += step;
            // With steps of 0.0025 the ninth move brings the sum to 0.0225 and plays the louder
            // tick; the sum then restarts at zero.
            if (Math.abs(this.accumulated) > 0.02F) {
                SoundManager.playSoundWithVolume(8, 1.3F);
                this.accumulated = 0.0F;
            }
        }
        // Returning true consumes every event, including those other than down and move.
        return true;
    }
}
