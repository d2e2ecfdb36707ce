/*
 * Dragging on a button changes the player's health. Each move event turns the drag into a delta
 * and adds it to the current health. The result is kept only if it lies within 1 to 16000, and
 * then both the button text and the title are updated. A click sound plays once the value has
 * moved more than 5 from the last sounded value.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.tasks.MeshEditOps;

public final class HealthDragListener implements View.OnTouchListener {

    public final ActorSettingPage owner;
    /**
     * Passed to both recordTouch and touchDelta on every event.
     */
    public final float[] touchPoint;
    public float dragDistance;
    public float lastSent;

    public HealthDragListener(ActorSettingPage owner) {
        this.owner = owner;
        this.touchPoint = new float[2];
        this.dragDistance = 0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a player the touch is consumed and nothing changes.
        if (owner.player == null) {
            return true;
        }
        MeshEditOps.recordTouch(this.touchPoint, event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            // The touch delta is added to the current health, so dragDistance holds the new
            // absolute value.
            dragDistance = MeshEditOps.touchDelta(touchPoint, event, 0.25f);

            dragDistance += owner.player.health;
            // Values outside 1..16000 are dropped rather than clamped, and health keeps its old
            // value.
            if (dragDistance < 1) {
                return true;
            }
            if (dragDistance > 16000) {
                return true;
            }
            owner.player.health = dragDistance;
            ((Button) v).setText("" + (int) dragDistance);
            owner.settingTitleView.setText(owner.loadString(R.string.health) + ":\n" + (int) dragDistance);

            // lastSent starts at 0, so the first accepted value above 5 sounds; after sounding at
            // 100, values within 5 of 100 stay silent.
            if (Math.abs(lastSent - dragDistance) > 5) {
                SoundManager.playWithPan(8, 0.05f, 1.3f);
                lastSent = dragDistance;
            }
        }
        // Returning true consumes every event, so the button never receives a normal click.
        return true;
    }
}
