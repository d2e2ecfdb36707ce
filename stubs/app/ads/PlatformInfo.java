// Stand-in for ExoPlayer's Util.SDK_INT inside Google Mobile Ads (shrunk name).
package app.ads;

import android.os.Build;

public final class PlatformInfo {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private PlatformInfo() {
    }
}
