/*
 * Checkbox listener that copies the checked state into Scene.instance.smoothShading; a shared
 * INSTANCE is provided.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.Scene;

public final class FlagToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    public static final FlagToggleListener2 INSTANCE = new FlagToggleListener2();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Scene.instance.smoothShading = checked;
    }
}
