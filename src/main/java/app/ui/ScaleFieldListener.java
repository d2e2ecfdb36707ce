/*
 * Click handler that reads the text field as a float, derives a duration, stores it on the owner's
 * mechanism setting and writes the stored duration back into the field.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.mechanism.Mechanism;

public final class ScaleFieldListener implements View.OnClickListener {
    public final MechanicSettings owner;
    public final TextView field;

@Override
        public void onClick(View view) {
            MechanicSettings animPanel = owner;
            TextView field = this.field;
            Mechanism mEq = animPanel.setting;
            // 1 is kept when the field is null, the text does not parse or the number is outside
            // the accepted range.
            float v = 1;
            if (field != null) {
                try {
                    float parsed = Float.parseFloat(field.getText().toString());
                    // only entries from 1 up to 10 are taken (shifted by one); others keep the default
                    if (!(parsed < 0.0F) && !(parsed < 1.0F) && !(parsed >= 10.0F)) {
                        // For example 2.5 stores 3.5, while 0.5 or 12 store 1.
                        v = 1 + parsed;
                    }
                } catch (Exception e) {
                }
            }
            mEq.duration = v;
            field.setText(String.format("%s", animPanel.setting.duration));
        }
    

    public ScaleFieldListener(MechanicSettings obj, TextView view) {
        this.owner = obj;
        this.field = view;
    }
}
