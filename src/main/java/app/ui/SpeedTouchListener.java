/*
 * A touch listener that lets the user drag a button to change MechanicSettings.setting.duration,
 * showing the value in a text field. Moves change the duration and the two-decimal label, with a
 * tick each time that value changes. Release truncates the stored duration to two decimals.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;

public final class SpeedTouchListener implements View.OnTouchListener {

    private final MechanicSettings host;
    private final TextView speedText;

    private float lastSpeed;
    private float lastX = 0, lastY = 0;

    public SpeedTouchListener(MechanicSettings host) {
        this.host = host;
        // Looks up the text field in host.rootView, which must already be inflated when this
        // listener is built.
        speedText = host.rootView.findViewById(R.id.speed_fieldUV);
    }

    /**
     * Returns true for every event, so the button consumes the whole gesture.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoundManager.playSoundWithVolume(8, 0.9f);
            lastX = event.getX();
            lastY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Truncates the stored duration, for example 0.1234 becomes 0.12, so it matches the
            // label.
            host.setting.duration = (int) (host.setting.duration * 100) / 100f;
            speedText.setText("" + host.setting.duration);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float dx = x - lastX;
            float dy = -(y - lastY);
            lastX = x;
            lastY = y;
            float mainMove = dx * 0.1f;
            // Vertical movement counts unscaled when it exceeds the horizontal by more than 2 px.
            // For example, dy 20 and dx 0 raise the duration by 0.1, while dx 20 alone raises it
            // by 0.01.
            if (Math.abs(dx) + 2 < Math.abs(dy)) mainMove = dy;
            host.setting.duration += 0.005f * mainMove;
            // The duration never drops below 0.01.
            if (host.setting.duration < 0.01f) host.setting.duration = 0.01f;
            float goalVolume = (int) (host.setting.duration * 100) / 100f;
            if (lastSpeed != goalVolume) {
                SoundManager.playSoundWithVolume(8, 1.3f);
                lastSpeed = goalVolume;
            }
            speedText.setText("" + goalVolume);
        }
        return true;
    }
}
