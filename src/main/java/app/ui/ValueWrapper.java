/*
 * Holds one untyped value and exposes it through three interfaces. Each method casts the value to
 * the type it needs, so only the methods matching the wrapped object's real type work; the others
 * throw ClassCastException. getValue reads a DrawParams offset, a_6 passes a List to dz.d, and a
 * passes a gl1 to gl1.c.
 */
package app.ui;

import com.yandex.mobile.ads.impl.dz;
import com.yandex.mobile.ads.impl.gl1;
import com.yandex.mobile.ads.impl.xy0;
import com.yandex.mobile.ads.impl.nb;

import java.util.List;

import app.scene.DrawParams;
import app.mesh3.ValueButton;

public final class ValueWrapper implements ValueButton.ValueSource, nb.g_2, xy0 {
    public final Object value;

    public ValueWrapper(Object obj) {
        this.value = obj;
    }

    @Override
    public final List a_6() {
        return dz.d((List) value);
    }

    @Override
    public final void a() {
        gl1.c((gl1) value);
    }

    @Override
    public final float getValue() {
        return ((DrawParams) value).offset;
    }
}
