// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name.
package app.ads;

public class vi0 {
    public static void a(vi0 owner) {
    }
}
