// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (future callback).
package app.ads;

public interface bv1 {
    void c(Object result);

    void g(Throwable error);
}
