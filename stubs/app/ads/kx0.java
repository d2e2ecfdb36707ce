// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (ParsableBitArray).
package app.ads;

public class kx0 {
    public kx0(byte[] data, int limit) {
    }

    /** readBits. */
    public int c(int count) {
        return 0;
    }

    /** skipBits. */
    public void h(int count) {
    }
}
