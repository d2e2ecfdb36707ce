package app.ads;

import android.util.Log;

import app.geometry.GeometryUtils;

/**
 * Logs a caught exception under a tag, after the context text the caller built.
 */
public final class ErrorReporter {
    public static void report(Throwable e, StringBuilder context, String tag) {
        String message = context.append(e).toString();
        Log.e(tag, message, e);
        GeometryUtils.logError(message);
    }
}
