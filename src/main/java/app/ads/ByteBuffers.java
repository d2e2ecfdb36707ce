package app.ads;

import java.nio.ByteBuffer;

public final class ByteBuffers {
    /**
     * A big-endian view of length bytes of data from offset.
     */
    public static ByteBuffer wrap(int length, byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, length);
    }
}
