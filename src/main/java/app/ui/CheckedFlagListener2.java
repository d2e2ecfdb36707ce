/*
 * Copies a checkbox's checked state into the oneShot flag of the mechanism given at construction,
 * on every change.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mechanism.Mechanism;

public final class CheckedFlagListener2 implements CompoundButton.OnCheckedChangeListener {
    public final Mechanism mechanism;

    public CheckedFlagListener2(Mechanism mechanism) {
        this.mechanism = mechanism;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.mechanism.oneShot = isChecked;
    }
}
