// Stand-in for ExoPlayer's MediaCodecUtil inside Google Mobile Ads (shrunk name).
package app.ads;

import java.util.regex.Pattern;

public final class CodecUtils {
    public static final Pattern PATTERN = Pattern.compile("^\\D?(\\d+)$");

    private CodecUtils() {
    }
}
