package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

/**
 * 把数值写入 RopeEditor 当前模式的第二个值，然后执行回调。
 * Stores the value in the second slot of the RopeEditor mode values and runs the callback.
 */
public final class FloatCallbackAdapter implements ValueButton.ValueSetter {

    public final RopeEditor target;
    public final Runnable callback;

    public FloatCallbackAdapter(RopeEditor target, Runnable callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void setValue(float value) {
        // The value is stored before the callback runs, so the callback sees it. mode.values needs
        // at least two entries.
        target.mode.scale[1] = value;
        callback.run();
    }
}
