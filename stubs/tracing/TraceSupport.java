// Stand-in for androidx.tracing's Trace helper (shrunk name).
package tracing;

import android.os.Trace;

public final class TraceSupport {
    private TraceSupport() {
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
