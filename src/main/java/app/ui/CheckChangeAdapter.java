/*
 * Checkbox listener that writes a scene flag chosen by kind: kind 0 sets Scene.instance.debugEye,
 * and any other kind sets the first light parameter to 1 or 0 and then reapplies lighting.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.Scene;

public final class CheckChangeAdapter implements CompoundButton.OnCheckedChangeListener {

    public static final CheckChangeAdapter rigidToggle = new CheckChangeAdapter(0);

    public static final CheckChangeAdapter weightToggle = new CheckChangeAdapter(1);
    public final int kind;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0:
                Scene.instance.debugEye = checked;
                return;
            // updateLighting runs after each write, so it sees the new value: lightParams[0] holds
            // 1.0 when checked and 0.0 when not.
            default:
                Scene scene = Scene.instance;
                scene.lightParams[0] = checked ? 1.0F : 0.0F;
                scene.updateLighting();
        }
    }

    public CheckChangeAdapter(int kind) {
        this.kind = kind;
    }
}
