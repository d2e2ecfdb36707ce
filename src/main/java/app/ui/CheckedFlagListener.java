/*
 * Copies a compound button's checked state into the weapon's soundOn field: 1 when checked, 0 when
 * unchecked.
 */
package app.ui;

import android.widget.CompoundButton;

import app.weapon.Weapon;

public final class CheckedFlagListener implements CompoundButton.OnCheckedChangeListener {
    public final Weapon settings;

    public CheckedFlagListener(Weapon settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.settings.soundOn = isChecked ? 1 : 0;
    }
}
