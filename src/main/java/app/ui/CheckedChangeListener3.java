/*
 * Checkbox listener that copies each new checked state straight into the mechanism's consumed
 * flag, so the flag follows the box on every toggle.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mechanism.Mechanism;

public final class CheckedChangeListener3 implements CompoundButton.OnCheckedChangeListener {
    public final Mechanism owner;

    public CheckedChangeListener3(Mechanism owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.consumed = isChecked;
    }
}
