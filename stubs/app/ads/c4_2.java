// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (PmtReader).
package app.ads;

public class c4_2 {
    public c4_2(d4_2 extractor, int pid) {
    }
}
