// Stand-in for ExoPlayer's ParsableByteArray inside Google Mobile Ads (shrunk name).
package app.ads;

public class ByteReader {
    public int position;
    public int limit;

    /**
     * Always 0 here; ParsableByteArray returns the byte at position.
     */
    public int readUnsignedByte() {
        position++;
        return 0;
    }

    public int readUnsignedShort() {
        position += 2;
        return 0;
    }

    public int readInt() {
        position += 4;
        return 0;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
