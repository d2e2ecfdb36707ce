/*
 * Copies each checked-state change of its compound button into the static ColorTonePanel.useFong
 * flag.
 */
package app.ui;

import android.widget.CompoundButton;

public final class FlagCheckListener2 implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ColorTonePanel.useFong = isChecked;
    }
}
