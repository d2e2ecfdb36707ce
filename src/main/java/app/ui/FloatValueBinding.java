/*
 * Binds one value slot to a ValueButton. data is interpreted differently by each role, so an
 * instance must be used only in the role that matches what was passed in.
 */
package app.ui;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

public final class FloatValueBinding implements ValueButton.ValueSource, ValueButton.ValueSetter {
    public final Object data;

    @Override
    public final void setValue(float value) {
        // The setter role requires data to be a WireEditor. It stores the thickness on the shared
        // RopeEditor and rebuilds wires with the editor's activity.
        BaseTouchHandler editor = (WireEditor) data;
        RopeEditor rope = RopeEditor.instance;
        rope.thickness = value;
        rope.rebuildWires(editor.host.activity);
    }

    public FloatValueBinding(Object data) {
        this.data = data;
    }

    @Override
    public final float getValue() {
        // The getter role requires data to be a float array and returns its first element.
        float[] f = (float[]) data;
        return f[0];
    }
}
