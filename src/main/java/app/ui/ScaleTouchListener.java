/*
 * Drag-to-adjust for the selected actor's respawnDelay, shown as a whole number on the pressed
 * button and in the title under the reborn label. Nothing happens while no object is selected, and
 * every event is consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final ActorSettingPage owner;
    public final float[] touchPoint;
    public float currentValue;
    public float lastValue;

    public ScaleTouchListener(ActorSettingPage owner) {
        this.owner = owner;
        this.touchPoint = new float[]{0.0f, 0.0f};
        this.currentValue = 0.0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner.selectedObject != null) {
            MeshEditOps.recordTouch(touchPoint, event);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // touchDelta is called with factor 0.1, and its result is added to the stored
                // delay. Example: a delay of 10 plus 2.5 gives 12.5, shown as 12.
                this.currentValue = MeshEditOps.touchDelta(touchPoint, event, 0.1f) + owner.selectedObject.respawnDelay;
                // Results below 0 or above 255 are dropped, leaving the delay at its last accepted
                // value.
                if (currentValue < 0.0f) return true;
                if (currentValue > 255.0f) return true;
                owner.selectedObject.respawnDelay = currentValue;
                Button targetButton = (Button) v;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                float f = this.currentValue;
                float roundedValue = GeometryUtils.resultX;
                sb.append((int) (f));
                targetButton.setText(sb.toString());
                owner.settingTitleView.setText(owner.loadString(R.string.reborn) + ":\n" + ((int) this.currentValue));
                // A tick plays once the value has moved more than 1 since the last tick; lastValue
                // starts at 0.
                if (Math.abs(this.lastValue - this.currentValue) > 1.0f) {
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                    this.lastValue = this.currentValue;
                }
            }
        }
        return true;
    }
}
