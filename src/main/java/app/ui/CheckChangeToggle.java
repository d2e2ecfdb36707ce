/*
 * One shared listener, reachable as instance, copies a compound button's checked state into the
 * global scene's useAlt flag on every change.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.Scene;

public final class CheckChangeToggle implements CompoundButton.OnCheckedChangeListener {

    public static final CheckChangeToggle instance = new CheckChangeToggle();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Scene.instance.useAlt = isChecked;
    }
}
