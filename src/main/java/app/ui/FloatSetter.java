/*
 * Applies a ValueButton value to the target handler, with kind choosing how the target is cast and
 * which field receives the value.
 */
package app.ui;

import java.util.Iterator;

import app.mesh3.ValueButton;
import app.path.Joint;

public final class FloatSetter implements ValueButton.ValueSetter {
    public final int kind;
    public final BaseTouchHandler target;

    @Override
    public final void setValue(float value) {
        // Kind 0 requires a MechanicSettings target; any other kind requires a RouteEditor, and a
        // wrong target throws ClassCastException.
        switch (kind) {
            case 0:
                MechanicSettings owner = (MechanicSettings) target;
                owner.setting.length = value;
                return;
            default:
                RouteEditor editor = (RouteEditor) target;
                Iterator<Joint> jt = editor.route.joints.iterator();
                while (jt.hasNext()) {
                    // Every joint gets the same layer, value times 1000 truncated toward zero, so
                    // 0.0125 gives 12 and -0.0015 gives -1.
                    jt.next().layer = (int) (value * 1000.0f);
                }
                return;
        }
    }

    public FloatSetter(BaseTouchHandler target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
