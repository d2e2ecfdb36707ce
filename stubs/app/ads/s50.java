// Stand-in for Google Mobile Ads' logger (shrunk name).
package app.ads;

import android.util.Log;

public final class s50 {
    private s50() {
    }

    public static void b(String message) {
        Log.i("Ads", message);
    }

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
