// Stand-in for Google Mobile Ads' dependency-injection provider (zzgyb), under its shrunk name.
package app.ads;

public interface Provider {
    Object create();
}
