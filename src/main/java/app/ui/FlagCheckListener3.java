package app.ui;

import android.widget.CompoundButton;

/** Writes the checkbox state into the static saveUV flag. */
public final class FlagCheckListener3 implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is static, so it applies to every FaceCutEqualMode use, not only one screen.
        FaceCutEqualMode.saveUV = isChecked;
    }
}
