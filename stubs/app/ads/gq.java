// Stand-in for a Google Mobile Ads flag holder (shrunk name): "load in background" reads false.
package app.ads;

public final class gq {
    public static final gq g = new gq();

    public Object e() {
        return Boolean.FALSE;
    }
}
