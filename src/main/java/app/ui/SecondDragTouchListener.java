/*
 * Same drag-to-tone behavior as DragTouchListener, but on tone channel 14. Moves become
 * adjustments of 0.0025 per unit of the chosen delta, a tick sounds for each 0.02 accumulated, and
 * every event is consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;

public final class SecondDragTouchListener implements View.OnTouchListener {
    public final ColorTonePanel owner;
    public float lastX;
    public float lastY;
    public float accumulated;

    public SecondDragTouchListener(ColorTonePanel owner) {
        this.owner = owner;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        // Touch-down plays a softer tick and stores the start point for the first move.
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
            float deltaY = this.lastY - y;
            // A move with no change on either axis returns early without updating the stored
            // point.
            if (Math.abs(this.lastX - x) == 0.0f && Math.abs(this.lastY - y) == 0.0f) return true;
            this.lastX = x;
            this.lastY = y;
            float delta;
            if(Math.abs(deltaX) + 2.0f >= Math.abs(deltaY)) {
                // Horizontal steps are scaled by 0.1, so a vertical drag of the same length
                // changes the tone ten times faster.
                delta = deltaX * 0.1f;
            } else {
                delta = deltaY;
            }
            float adjustment = delta * 0.0025f;

            ColorTonePanel.applyTone(owner, 14, adjustment);

            this.accumulated += adjustment;
            if (Math.abs(this.accumulated) > 0.02f) {
                SoundManager.playSoundWithVolume(8, 1.3f);
                this.accumulated = 0.0f;
            }
            return true;
        }
        return true;
    }
}
