/*
 * Turns one checkbox into a scene-wide culling switch: the checked state goes into
 * RenderState.cullEnabled, into Scene.instance.cullEnabled, and into the shown flag of both the
 * camera and model transform styles.
 */
package app.ui;

import android.widget.CompoundButton;

import app.files.Style;
import app.mesh.RenderState;
import app.scene.Scene;

public final class DisplayToggleListener implements CompoundButton.OnCheckedChangeListener {
    public static final DisplayToggleListener INSTANCE = new DisplayToggleListener();

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Style[] cam = new Style[2];
        cam[1] = RenderState.cameraTransform;
        cam[0] = RenderState.modelTransform;

        RenderState.cullEnabled = isChecked;

        for (Style t : cam) {
            t.shown = isChecked;
        }

        Scene.instance.cullEnabled = isChecked;
    }
}
