// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (ParsableByteArray).
package app.ads;

public class ay0 {
    /** position. */
    public int b;
    /** limit. */
    public int c;

    /** readUnsignedByte. */
    public int o() {
        return 0;
    }

    /** skipBytes. */
    public void g(int count) {
        b += count;
    }

    /** readBytes into a bit array. */
    public void a(kx0 target, int length) {
        b += length;
    }
}
