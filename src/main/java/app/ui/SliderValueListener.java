/*
 * Value-button setter that writes each new value into the first slot of the RopeEditor's mode
 * scale, then runs the given callback.
 */
package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

public final class SliderValueListener implements ValueButton.ValueSetter {
    public final Runnable onChange;
    public final RopeEditor slider;

    public SliderValueListener(RopeEditor c, Runnable d) {
        this.slider = c;
        this.onChange = d;
    }

    @Override
    public final void setValue(float f) {
        this.slider.mode.scale[0] = f;
        this.onChange.run();
    }
}
