/*
 * Value setter whose kind picks the target. Kind 0 stores the value as MechanicSettings' setting
 * angle, and any other kind stores it as SsaoSettingsPage's savedRadius, which MultiClickListener3
 * kind 4 later truncates into RenderState.depthResolution.
 */
package app.ui;

import app.mesh3.ValueButton;

public final class FloatValueListener implements ValueButton.ValueSetter {
    public final BaseTouchHandler target;
    public final int kind;

    public FloatValueListener(BaseTouchHandler target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void setValue(float value) {
        switch (kind) {
            case 0:
                final MechanicSettings physicsSettings = (MechanicSettings) target;
                physicsSettings.setting.angle = value;
                break;
            default:
                final SsaoSettingsPage ssaoSettings = (SsaoSettingsPage) target;
                ssaoSettings.savedRadius = value;
                break;
        }
    }
}
