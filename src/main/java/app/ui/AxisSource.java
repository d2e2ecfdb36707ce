/*
 * Value source that reports the second entry of the rope editor mode's scale array, read again
 * from the owner on every getValue call.
 */
package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

public final class AxisSource implements ValueButton.ValueSource {
    public final RopeEditor owner;

    public AxisSource(RopeEditor owner) {
        this.owner = owner;
    }

    @Override
    public final float getValue() {
        return this.owner.mode.scale[1];
    }
}
