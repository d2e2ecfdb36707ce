// Stand-in for ExoPlayer's TrackOutput inside Google Mobile Ads (shrunk name).
package app.ads;

public interface SampleSink {
    void writeData(ByteReader data, int length);

    void writeMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
