/*
 * Passes a frame rate to Surface.setFrameRate, with compatibility 0 for a zero rate and 1
 * otherwise, and logs an IllegalStateException instead of throwing.
 */
package app.ads;

import android.view.Surface;

public final class FrameRateHelper {
    public static void setFrameRate(Surface surface, float f) {
        int i;
        if (f == 0.0f) {
            i = 0;
        } else {
            i = 1;
        }
        try {
            surface.setFrameRate(f, i);
        } catch (IllegalStateException e) {
            LogHelper.log("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }
}
