// Stand-in for Google Mobile Ads' engine logger, under its shrunk name.
package logging;

import android.util.Log;

public final class EngineLog {
    private EngineLog() {
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }
}
