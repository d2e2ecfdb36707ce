package app.ui;

import android.view.ViewGroup;

import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

import com.yandex.mobile.ads.impl.s90;

/**
 * Shared callback: the value setter, the value getter and the Yandex layout callback,
 * chosen by {@link #kind} and the type of {@link #source}.
 */
public final class ValueBinder implements ValueButton.ValueSetter, ValueButton.ValueGetter, s90.b_2 {
    public final int kind;
    public final Object source;

    /**
     * Ignores kind; works only when source is an MechanicSettings, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public final void setValue(float f) {
        ((MechanicSettings) source).settings.angle = f;
    }

    @Override
    public final float getValue() {
        // Kind 0 expects a RopeEditor source and every other kind a MechanicSettings; a mismatched
        // source throws ClassCastException.
        switch (kind) {
            case 0:
                return ((RopeEditor) source).mode.scale[0];
            default:
                return ((MechanicSettings) source).target.angle;
        }
    }

    public ValueBinder(Object obj, int kind) {
        this.kind = kind;
        this.source = obj;
    }

    /**
     * Works only when source is an nb.
     */
    @Override
    public final int a(ViewGroup viewGroup, int i, int i2) {
        return com.yandex.mobile.ads.impl.nb.a((com.yandex.mobile.ads.impl.nb) source, viewGroup, i, i2);
    }
}
