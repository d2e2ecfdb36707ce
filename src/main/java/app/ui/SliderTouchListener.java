package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.tasks.MeshEditOps;
import app.files.SoundManager;

/**
 * Drag-to-adjust for the selected actor's detectRange, shown as a whole number on the button
 * and in the title.
 */
public final class SliderTouchListener implements View.OnTouchListener {
    public final ActorSettingPage owner;
    public final float[] touchPoint;
    public float currentValue;
    public float lastValue;

    public SliderTouchListener(ActorSettingPage owner) {
        this.owner = owner;
        this.touchPoint = new float[]{0.0f, 0.0f};
        this.currentValue = 0.0f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner.selectedObject != null) {
            MeshEditOps.recordTouch(touchPoint, event);
            // Other actions only record the touch point.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.currentValue = MeshEditOps.touchDelta(touchPoint, event, 0.02f) + owner.selectedObject.detectRange;
                // Values outside 1..255 are dropped rather than clamped, so the stored range keeps
                // its last valid value.
                if (currentValue < 1.0f) return true;
                if (currentValue > 255.0f) return true;
                owner.selectedObject.detectRange = currentValue;
                ((Button) v).setText("" + ((int) currentValue));
                owner.settingTitleView.setText(owner.loadString(R.string.detectTarget) + ":\n" + ((int) currentValue));
                Log.i("TAG", "valueLast=" + this.lastValue + " value=" + this.currentValue + " abs=" + Math.abs(this.lastValue - this.currentValue));
                // lastValue holds a whole number, so the tick plays once per integer step. For
                // example, 3.2 to 3.9 is silent, and 3.9 to 4.1 clicks.
                if (Math.abs(((int) this.lastValue) - ((int) this.currentValue)) >= 0.99f) {
                    SoundManager.playWithPan(8, 0.05f, 1.3f);
                    this.lastValue = (int) this.currentValue;
                }
            }
        }
        return true;
    }
}
