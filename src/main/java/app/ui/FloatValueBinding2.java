/*
 * Adapts one untyped source object to three interfaces, and each method casts it to a different
 * type: an ad payload turned into a map, a float array whose element 1 is the value, or a wire
 * editor.
 */
package app.ui;

import com.yandex.mobile.ads.impl.ak1;
import com.yandex.mobile.ads.impl.in1;
import com.yandex.mobile.ads.impl.lj1;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;
import java.util.Map;
import java.util.Objects;

public final class FloatValueBinding2 implements ValueButton.ValueSource, ValueButton.ValueSetter, in1 {
    public final Object source;

@Override
public Map a() {
    lj1 payload = (lj1) source;
    return ak1.c(payload);
}

@Override
public float getValue() {
    float[] values = (float[]) source;
    return values[1];
}

@Override
public void setValue(float f) {
    BaseTouchHandler wireEditor = (WireEditor) source;
    Objects.requireNonNull(wireEditor);
    RopeEditor ropeEditor = RopeEditor.instance;
    // Spacing is stored before rebuildWires so that the rebuild sees the new value.
    ropeEditor.spacing = f;
    ropeEditor.rebuildWires(wireEditor.host.activity);
}

    public FloatValueBinding2(Object obj) {
        this.source = obj;
    }
}
