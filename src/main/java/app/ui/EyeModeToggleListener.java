/*
 * Shared checkbox listener that sets shadowEnabled on Scene.instance, reading the instance at each
 * change, to the checked state.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.Scene;

public final class EyeModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    public static final EyeModeToggleListener INSTANCE = new EyeModeToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean z) {
        Scene scene = Scene.instance;
        scene.shadowEnabled = z;
    }
}
