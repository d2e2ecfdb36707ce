/*
 * Value source with two shared instances. Mode 0 reports RopeEditor.instance.tension and every
 * other mode reports SceneRenderer.instance.clampLimit. Each getValue reads the singleton again,
 * so the value follows the current state.
 */
package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

public final class FloatSourceSelector implements ValueButton.ValueSource {
    public static final FloatSourceSelector zeroSource = new FloatSourceSelector(0);
    public static final FloatSourceSelector oneSource = new FloatSourceSelector(1);
    public final int mode;

    public FloatSourceSelector(int mode) {
        this.mode = mode;
    }

    @Override
    public final float getValue() {
        switch (this.mode) {
            case 0:
                return RopeEditor.instance.tension;
            default:
                return SceneRenderer.instance.clampLimit;
        }
    }
}
