/*
 * Writes each value from a ValueButton straight into the distance field of the wrapped DrawParams.
 */
package app.ui;

import app.mesh3.ValueButton;
import app.scene.DrawParams;

public final class DistanceSetter implements ValueButton.ValueSetter {
    public final DrawParams params;

    public DistanceSetter(DrawParams params) {
        this.params = params;
    }

    @Override
    public void setValue(float value) {
        params.distance = value;
    }
}
