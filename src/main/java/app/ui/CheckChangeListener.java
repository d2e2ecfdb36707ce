/*
 * Writes the checkbox state into slot 5 of the settings panel's shared values array, storing 1
 * when checked and 0 when unchecked.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsPanel settings;

    public CheckChangeListener(SettingsPanel settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settings.values[5] = isChecked ? 1f : 0f;
    }
}
