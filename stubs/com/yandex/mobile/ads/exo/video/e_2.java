// Stand-in for an ads SDK class name under which R8 placed the app's own "show value on button" helper.
package com.yandex.mobile.ads.exo.video;

import android.widget.Button;

public final class e_2 {
    private e_2() {
    }

    /** Appends value to builder and shows the result as the button's text. */
    public static void a(StringBuilder builder, int value, Button button) {
        builder.append(value);
        button.setText(builder.toString());
    }
}
