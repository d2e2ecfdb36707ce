package app.ui;

import android.widget.CompoundButton;

import app.mesh.RenderState;

/**
 * Shared stateless instance; the checkbox state is copied straight into the global
 * RenderState.gameWithoutActor.
 */
public final class CheckChangeListener3 implements CompoundButton.OnCheckedChangeListener {
    public static final CheckChangeListener3 INSTANCE = new CheckChangeListener3();

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean checked) {
        RenderState.gameWithoutActor = checked;
    }
}
