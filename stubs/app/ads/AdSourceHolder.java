// Stand-in for a Google Mobile Ads holder of an ad source (shrunk name).
package app.ads;

public final class AdSourceHolder {
    public final AdSource source;

    public AdSourceHolder(AdSource source) {
        this.source = source;
    }
}
