// Stand-in for Google Mobile Ads' dependency-injection factory (zzgxv), under its shrunk name.
package app.ads;

public interface Supplier {
    Object create();
}
