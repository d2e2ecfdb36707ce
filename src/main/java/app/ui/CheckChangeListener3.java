package app.ui;

import android.widget.CompoundButton;

import app.mesh.AppState;

/**
 * Shared stateless instance; the checkbox state is copied straight into the global
 * AppState.enabled.
 */
public final class CheckChangeListener3 implements CompoundButton.OnCheckedChangeListener {
    public static final CheckChangeListener3 INSTANCE = new CheckChangeListener3();

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean checked) {
        AppState.enabled = checked;
    }
}
