/*
 * Resizes the owner's target actor by dragging across a button, and shows the new scale on the
 * button and the resulting x, y and z sizes in the owner's title view. Each move event turns the
 * finger's movement since the previous event into a small scale change added to actor.scale. A
 * tick sound plays whenever the scale has moved more than 0.02 from the last sounded value.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;
import actor.Actor;
import app.files.SoundManager;
import app.geometry.GeometryUtils;

public final class SizeTouchListener implements View.OnTouchListener {
    public final ActorSettingPage owner;
    public float lastX;
    /**
     * Reset to 0 at the start of every event; it then holds the step and finally the new scale.
     */
    public float accumValue;
    public float lastY;
    /**
     * Scale at the last tick sound; it starts at 0.
     */
    public float lastValue;

    public SizeTouchListener(ActorSettingPage owner) {
        this.owner = owner;
        this.lastX = 0f;
        this.lastY = 0f;
        this.accumValue = 0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ActorSettingPage owner = this.owner;
        if (owner.target != null) {
            this.accumValue = 0f;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                SoundManager.playSoundWithVolume(8, 0.9f);
                this.lastX = event.getX();
                this.lastY = event.getY();
            }
            event.getAction();
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX();
                float y = event.getY();
                float delta1 = x - this.lastX;
                float delta2 = this.lastY - y;
                this.lastX = x;
                this.lastY = y;
                // Horizontal movement counts unless vertical movement exceeds it by more than 2
                // px, in which case a tenth of the vertical movement is used; the result is
                // quartered and then scaled by 0.005. Example: 20 px right and 4 px up gives a
                // step of 5 and a change of 0.025, so scale 1.0 becomes 1.025. 2 px right and 10
                // px up gives a step of 0.25 and a change of 0.00125.
                float step = ((Math.abs(delta1) + 2.0f >= Math.abs(delta2)) ? delta1 : delta2 * 0.1f) * 0.25f;
                this.accumValue = step * 0.005f + this.accumValue;
                Actor actor = owner.target;
                float scale = this.accumValue + actor.scale;
                this.accumValue = scale;
                // the actor keeps its last scale when the new one gets too small
                if (scale >= 0.01f) {
                    actor.scale = scale;
                }
                if (Math.abs(this.lastValue - scale) > (float) 0.02) {
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                    this.lastValue = this.accumValue;
                }
                ((Button) v).setText("" + GeometryUtils.truncate2(this.accumValue));
                // The title shows the actor's base size on each axis times the new scale, each
                // passed through truncate2.
                this.owner.settingTitleView.setText(this.owner.loadString(R.string.Size)
                        + ":\nx=" + GeometryUtils.truncate2(this.owner.target.size[0] * this.accumValue)
                        + "\ny=" + GeometryUtils.truncate2(this.owner.target.size[1] * this.accumValue)
                        + "\nz=" + GeometryUtils.truncate2(this.owner.target.size[2] * this.accumValue));
            }
        }
        // Returning true consumes every event, even when there is no target, so the button keeps
        // receiving the move events.
        return true;
    }
}
