// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name.
package app.ads;

public class ea0 {
    public void O(nh1 first, ph1 second) {
    }
}
