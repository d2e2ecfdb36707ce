// Stand-in for Google Mobile Ads' logger (zzm), under the name the app's copy of BaseAdView uses.
package app.ads;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
