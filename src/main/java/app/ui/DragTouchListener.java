/*
 * Turns drags on a view into small tone adjustments on tone channel 13 of the owning
 * ColorTonePanel. It plays a tick on touch-down and another after each 0.02 of accumulated change,
 * and it consumes every event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;

public final class DragTouchListener implements View.OnTouchListener {
    public final ColorTonePanel owner;
    public float lastX;
    public float lastY;
    public float accumulated;

    public DragTouchListener(ColorTonePanel owner) {
        this.owner = owner;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        // Resetting the reference point here makes the first move measure
        // from the finger, not from an old position.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            SoundManager.playSoundWithVolume(8, 0.9f);
            this.lastX = event.getX();
            this.lastY = event.getY();
        }
        event.getAction();
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            float x = event.getX();
            float y = event.getY();
            float deltaX = x - this.lastX;
            // Screen y grows downward, so dragging up gives a positive deltaY.
            float deltaY = this.lastY - y;
            if (Math.abs(this.lastX - x) == 0.0f && Math.abs(this.lastY - y) == 0.0f) return true;
            this.lastX = x;
            this.lastY = y;
            float delta;
            // Horizontal wins unless the vertical step beats it by more than 2 pixels, and
            // horizontal steps are scaled down tenfold. Example: deltaX 1 and deltaY 10 give 3 <
            // 10, so delta is 10 and the adjustment is 0.025.
            if(Math.abs(deltaX) + 2.0f >= Math.abs(deltaY)) {
                delta = deltaX * 0.1f;
            } else {
                delta = deltaY;
            }
            float adjustment = delta * 0.0025f;

            ColorTonePanel.applyTone(owner, 13, adjustment);

            this.accumulated += adjustment;
            // In that example 0.025 exceeds 0.02, so the single move plays the tick and resets the
            // sum.
            if (Math.abs(this.accumulated) > 0.02f) {
                SoundManager.playSoundWithVolume(8, 1.3f);
                this.accumulated = 0.0f;
            }
            return true;
        }
        return true;
    }
}
