/*
 * Reports element 2 of the float array it holds by reference, so later writes to that array show
 * through.
 */
package app.ui;

import app.mesh3.ValueButton;

public final class ArrayValueSource implements ValueButton.ValueSource {
    public final float[] values;

    public ArrayValueSource(float[] values) {
        this.values = values;
    }

    @Override
    public final float getValue() {
        return values[2];
    }
}
