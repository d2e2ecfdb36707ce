package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.SceneRenderer;
import app.mesh3.ValueButton;

/**
 * Mode 0 reads the rope editor thickness; any other mode reads the renderer angleOffset. Values are
 * read live.
 */
public final class ScalarSourceSwitch implements ValueButton.ValueSource {
    public static final ScalarSourceSwitch oneSource = new ScalarSourceSwitch(1);
    public static final ScalarSourceSwitch zeroSource = new ScalarSourceSwitch(0);
    public final int mode;

    public ScalarSourceSwitch(int mode) {
        this.mode = mode;
    }

    @Override
    public final float getValue() {
        switch (this.mode) {
            case 0:
                return RopeEditor.instance.thickness;
            default:
                return SceneRenderer.instance.angleOffset;
        }
    }
}
