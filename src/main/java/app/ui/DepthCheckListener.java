/*
 * Copies a checkbox's state into the global RenderState.depthCheck flag; the listener holds no
 * state, so one shared INSTANCE suffices.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mesh.RenderState;

/** Переключает флаг проверки глубины. */
final public class DepthCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final DepthCheckListener INSTANCE = new DepthCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        RenderState.depthCheck = checked;
    }
}
