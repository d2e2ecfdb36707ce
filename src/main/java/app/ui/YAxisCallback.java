/*
 * Value setter that writes each incoming value into index 1 of a shared array, then runs an
 * optional change callback.
 */
package app.ui;

import app.mesh3.ValueButton.ValueSetter;

public final class YAxisCallback implements ValueSetter {
    public final float[] values;
    public final Runnable onChange;

    public YAxisCallback(float[] values, Runnable onChange) {
        this.values = values;
        this.onChange = onChange;
    }

    @Override
    public final void setValue(float f) {
        // values needs at least two elements.
        this.values[1] = f;
        Runnable runnable = this.onChange;
        if (runnable != null) {
            runnable.run();
        }
    }
}
