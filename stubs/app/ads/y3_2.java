// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (SectionReader).
package app.ads;

public class y3_2 {
    public y3_2(c4_2 reader) {
    }
}
