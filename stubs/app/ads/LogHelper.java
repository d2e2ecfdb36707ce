// Stand-in for ExoPlayer's Log helper inside Google Mobile Ads (shrunk name).
package app.ads;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
