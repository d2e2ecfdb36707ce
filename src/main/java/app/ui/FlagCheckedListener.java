/*
 * Checkbox listener that writes the new checked state straight into the enabled flag of the sound
 * in the owner page's clip, with no redraw or other side effect.
 */
package app.ui;

import android.widget.CompoundButton;

public final class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AudioSettingPage owner;

    public FlagCheckedListener(AudioSettingPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.owner.clip.sound.enabled = isChecked;
    }
}
