package app.ui;

import app.mesh3.ValueButton;
import app.scene.DrawParams;

/**
 * Kind 0 reads DrawParams.scale. Every other kind reads SettingsPanel.baseScale, so target
 * must match kind.
 */
public final class FloatValueProvider implements ValueButton.ValueSource {
    public final int kind;
    public final Object target;

    @Override
    public float getValue() {
        switch(kind) {
            case 0:
                return ((DrawParams) target).scale;

            default:
                return ((SettingsPanel) target).baseScale;
        }
    }

    public FloatValueProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
