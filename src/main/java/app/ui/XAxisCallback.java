/*
 * Value setter that writes each incoming value into index 0 of a shared array, then runs an
 * optional change callback.
 */
package app.ui;

import app.mesh3.ValueButton.ValueSetter;

public final class XAxisCallback implements ValueSetter {
    public final float[] values;
    public final Runnable onChange;

    public XAxisCallback(float[] values, Runnable onChange) {
        this.values = values;
        this.onChange = onChange;
    }

    @Override
    public final void setValue(float f) {
        // values needs at least one element.
        this.values[0] = f;
        Runnable runnable = this.onChange;
        if (runnable != null) {
            runnable.run();
        }
    }
}
