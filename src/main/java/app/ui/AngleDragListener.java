/*
 * Turns touch drags into changes of a Mechanism's length, shown in the seeAngle_field label.
 * ACTION_DOWN records the start point. Each ACTION_MOVE adds a step from the movement since the
 * previous event and shows the value truncated to one decimal. ACTION_UP writes that truncated
 * value back into length. lastValue keeps the last shown value, so the tick sound plays only when
 * the value changes.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.mechanism.Mechanism;

final public class AngleDragListener implements View.OnTouchListener {
    public float touchX;
    public float touchY;
    public final Mechanism angleTarget;
    public final TextView angleLabel;
    public float lastValue;

    public AngleDragListener(MechanicSettings selectActorScreen, Mechanism mechanism) {
        this.angleTarget = mechanism;
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.angleLabel = selectActorScreen.rootView.findViewById(R.id.seeAngle_field);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            SoundManager.playSoundWithVolume(8, 0.9f);
            this.touchX = motionEvent.getX();
            this.touchY = motionEvent.getY();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Truncates toward zero to one decimal: 12.37 gives 123, then 12.3.
            int snapped = (int) (this.angleTarget.length * 10.0f);
            this.angleTarget.length = snapped / 10.0f;
            this.angleLabel.setText(androidx.activity.result.a_2.a("").append(this.angleTarget.length).toString());
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float touchDx = motionEvent.getX();
            float touchDy = motionEvent.getY();
            float dragX = touchDx - this.touchX;
            float dragY = this.touchY - touchDy;
            this.touchX = touchDx;
            this.touchY = touchDy;
            // A mostly horizontal drag (|dx| + 2 >= |dy|) uses a tenth of dx; otherwise dy is used
            // whole. So dx 5, dy 1 adds 0.05 to length, and dx 1, dy 10 adds 1.
            float inputDelta = Math.abs(dragX) + 2.0f >= Math.abs(dragY) ? dragX * 0.1f : dragY;
            this.angleTarget.length += 0.1f * inputDelta;
            int snapped = (int) (this.angleTarget.length * 10.0f);
            float angleValue = snapped / 10.0f;
            if (this.lastValue != angleValue){
                SoundManager.playSoundWithVolume(8, 1.3f);
                this.lastValue = angleValue;
            }
            this.angleLabel.setText("" + angleValue);
        }
        // Returning true keeps later move and up events coming to this listener.
        return true;
    }
}
