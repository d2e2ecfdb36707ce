/*
 * Each click moves a Mechanism's length to the next multiple of 90, wrapping 360 back to 0, and
 * shows the result in seeAngle_field.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.mechanism.Mechanism;

/**
 * Кнопка +90: шаг угла по фиксированным секторам.
 */
final public class AngleIncrementListener implements View.OnClickListener {
    public final Mechanism mechanism;
    public final TextView angleField;

    public AngleIncrementListener(MechanicSettings host, Mechanism mechanism) {
        this.mechanism = mechanism;
        this.angleField = host.rootView.findViewById(R.id.seeAngle_field);
    }

    @Override
    public void onClick(View v) {
        SoundManager.playSoundWithVolume(8, 0.7f);
        float length = this.mechanism.length;
        // Bands are tested from the top down: 45 becomes 90, 90 becomes 180, 300 becomes 360, 360
        // or more becomes 0, and a negative value becomes 0.
        if (length >= 360.0f) {
            this.mechanism.length = 0.0f;
        } else if (length >= 270.0f) {
            this.mechanism.length = 360.0f;
        } else if (length >= 180.0f) {
            this.mechanism.length = 270.0f;
        } else if (length >= 90.0f) {
            this.mechanism.length = 180.0f;
        } else if (length >= 0.0f) {
            this.mechanism.length = 90.0f;
        } else if (length < 0.0f) {
            this.mechanism.length = 0.0f;
        }

        // Truncates to one decimal as the drag listener does; the preset values pass through
        // unchanged.
        int snapped = (int) (this.mechanism.length * 10.0f);
        this.mechanism.length = snapped / 10.0f;
        this.angleField.setText(androidx.activity.result.a_2.a("").append(this.mechanism.length).toString());
    }
}
