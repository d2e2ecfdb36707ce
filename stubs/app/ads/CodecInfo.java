// Stand-in for ExoPlayer's MediaCodecInfo inside Google Mobile Ads (shrunk name).
package app.ads;

public class CodecInfo {
    public String name;
}
