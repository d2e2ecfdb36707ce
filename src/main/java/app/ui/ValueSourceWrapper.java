package app.ui;

import com.yandex.mobile.ads.impl.b40;
import com.yandex.mobile.ads.impl.jh1;

import app.mesh3.ValueButton;

/**
 * getValue reads the MechanicSettings angle for mode 0 and the SsaoSettingsPage savedRadius for any other
 * mode. a() ignores the mode.
 */
public final class ValueSourceWrapper implements ValueButton.ValueSource, b40.b_2 {
    public final int mode;
    public final Object source;

    public ValueSourceWrapper(Object source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final b40 a(com.yandex.mobile.ads.impl.ae input) {
        // Source must be a b40 here, whatever the mode.
        return jh1.c((b40) source, input);
    }

    @Override
    public final float getValue() {
        switch (mode) {
            default:
                return ((SsaoSettingsPage) source).savedRadius;
            case 0:
                return ((MechanicSettings) source).setting.angle;
        }
    }
}
