/*
 * Writes a value from a ValueButton into one of two settings, chosen by kind. Kind 0 sets
 * MechanicSettings.setting.scale. Any other kind sets the tension on RopeEditor.instance and
 * rebuilds its wires with the owner's activity.
 */
package app.ui;

import java.util.Objects;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

public final class FloatSettingListener implements ValueButton.ValueSetter {
    public final BaseTouchHandler owner;
    public final int kind;

    @Override
    public void setValue(float value) {
        switch(kind) {
            case 0:
                ((MechanicSettings) owner).setting.scale = value;
                return;
            default:
                WireEditor wireEditor = (WireEditor) owner;
                Objects.requireNonNull(wireEditor);
                RopeEditor ropeEditor = RopeEditor.instance;
                ropeEditor.tension = value;
                // Tension is assigned before the rebuild, so rebuildWires runs with the new value.
                ropeEditor.rebuildWires(wireEditor.host.activity);
                return;
        }
    }

    public FloatSettingListener(BaseTouchHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
