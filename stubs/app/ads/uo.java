// Stand-in for Google Mobile Ads' flag set-up (shrunk name).
package app.ads;

import android.content.Context;

public final class uo {
    public static final io C7 = new io();

    private uo() {
    }

    public static void c(Context context) {
    }
}
