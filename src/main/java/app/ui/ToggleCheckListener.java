/*
 * A shared listener that copies each checkbox state into the static FaceCutEqualMode.saveUV flag,
 * so every box using INSTANCE writes the same flag.
 */
package app.ui;

import android.widget.CompoundButton;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final ToggleCheckListener INSTANCE = new ToggleCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = FaceEditor.editMode;
        FaceCutEqualMode.saveUV = isChecked;
    }
}
