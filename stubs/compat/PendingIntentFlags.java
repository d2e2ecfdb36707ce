// Stand-in for Play services' PendingIntent flag helper (shrunk name): FLAG_IMMUTABLE where it exists.
package compat;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {
    public static final int base = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;

    private PendingIntentFlags() {
    }
}
