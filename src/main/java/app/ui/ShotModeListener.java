/*
 * Writes the chosen spinner position into the weapon's shot mode; the first callback after
 * creation only sets the flag, so the mode changes only from the second selection on, and never
 * without a weapon.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.weapon.Weapon;

public final class ShotModeListener implements AdapterView.OnItemSelectedListener {
    public boolean ignoreFirst = false;
    public final Weapon weapon;

    public ShotModeListener(Weapon weapon) {
        this.weapon = weapon;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!ignoreFirst) {
            ignoreFirst = true;
            return;
        }
        if (weapon == null) return;
        weapon.shotMode = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
