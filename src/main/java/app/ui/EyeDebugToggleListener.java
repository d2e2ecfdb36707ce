/*
 * Shared checkbox listener that sets skipMesh on Scene.instance, reading the instance at each
 * change, to the checked state.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.Scene;

public final class EyeDebugToggleListener implements CompoundButton.OnCheckedChangeListener {

    public static final EyeDebugToggleListener INSTANCE = new EyeDebugToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean z) {
        Scene scene = Scene.instance;
        scene.skipMesh = z;
    }
}
