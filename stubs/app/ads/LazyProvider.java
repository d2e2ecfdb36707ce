// Stand-in for a Google Mobile Ads lazy provider (shrunk name).
package app.ads;

public interface LazyProvider {
    Object get();
}
