// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (value consumer).
package app.ads;

public interface to0 {
    void a_7(Object value);
}
