/*
 * Bridges two callback interfaces through two untyped slots whose meaning depends on which
 * interface is called: as a value setter, first must be a float array and second a Runnable or
 * null.
 */
package app.ui;

import com.yandex.mobile.ads.impl.bc;
import com.yandex.mobile.ads.impl.ug1;

import app.mesh3.ValueButton;

public final class CallbackBridge implements
        ValueButton.ValueSetter,
        bc {
    public final Object first;
    public final Object second;

    /**
     * Writes the value into slot 2 of the array, then runs the callback if there is one; e.g.
     * value 0.5 turns {a, b, c} into {a, b, 0.5}.
     */
    @Override
    public final void setValue(float value) {
        float[] values = (float[]) first;
        Runnable callback = (Runnable) second;
        values[2] = value;
        if (callback != null)
            callback.run();
    }

    public CallbackBridge(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Both slots are passed on here, cast to other types, together with the message.
     */
    @Override
    public final void a(String message) {
        com.yandex.mobile.ads.base.o_2.b((com.yandex.mobile.ads.base.o_2) first, (ug1) second, message);
    }
}
