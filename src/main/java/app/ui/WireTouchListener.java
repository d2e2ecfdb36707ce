/*
 * Turns drags on a view into changes of a mechanism's delay value. The value is shown, cut to
 * hundredths, in a text field found in the panel's root view. A down event records the start
 * point, and each move adds a step derived from the drag. An up event truncates the stored delay
 * itself and redisplays it.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.files.SoundManager;
import app.mechanism.Mechanism;

import com.solrifen.a3dmappro.R;

public final class WireTouchListener implements View.OnTouchListener {
    /**
     * Last displayed hundredths value; a move plays a click only when it differs.
     */
    public float lastRounded;
    public final Mechanism valueHolder;
    public float lastX;
    public float lastY;
    public final TextView valueLabel;

    public WireTouchListener(MechanicSettings panel, Mechanism mechanism) {
        this.valueHolder = mechanism;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        View rootView = panel.rootView;
        this.valueLabel = (TextView) rootView.findViewById(R.id.waitStart_field);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Truncates toward zero, for example 1.2379 becomes 1.23. Since delay is clamped at
            // zero, this always rounds down.
            this.valueHolder.delay = ((int) (this.valueHolder.delay * 100.0f)) / 100.0f;
            this.valueLabel.setText(androidx.activity.result.a_2.a("").append(this.valueHolder.delay).toString());
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float f = x - this.lastX;
            float f2 = this.lastY - y;
            this.lastX = x;
            this.lastY = y;
            // mostly horizontal drags change the value ten times slower
            if (Math.abs(f) + 2.0f >= Math.abs(f2)) {
                // The horizontal branch is taken unless the vertical distance exceeds the
                // horizontal by more than 2 px. It then uses a tenth of the horizontal move, so a
                // 20 px drag gives a step of 2.
                f2 = f * 0.1f;
            }
            Mechanism mechanism = this.valueHolder;
            // Upward drags raise the delay because f2 is lastY minus y; for example, 40 px up adds
            // 0.1.
            mechanism.delay = (0.0025f * f2) + mechanism.delay;
            if (mechanism.delay < 0.0f) {
                mechanism.delay = 0.0f;
            }
            float f3 = ((int) (mechanism.delay * 100.0f)) / 100.0f;
            // The sound plays only when the displayed hundredths value changes, not on every move
            // event.
            if (this.lastRounded != f3) {
                SoundManager.playSoundWithVolume(8, 1.3f);
                this.lastRounded = f3;
            }
            this.valueLabel.setText("" + f3);
        }
        return true;
    }
}
