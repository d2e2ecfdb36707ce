// Stand-in for Google Mobile Ads' crash reporter, under the name the app's copy of the load task uses.
package app.ads;

import android.content.Context;
import android.util.Log;

public final class ErrorReporters {
    private static final ErrorReporters INSTANCE = new ErrorReporters();

    public static ErrorReporters forContext(Context context) {
        return INSTANCE;
    }

    public void report(Throwable error, String where) {
        Log.e("Ads", where, error);
    }
}
