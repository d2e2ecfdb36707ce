// Stand-in for Google Mobile Ads' dependency-injection provider (shrunk name) that ProviderWrapper implements.
package app.ads;

public interface ValueProvider {
    Object provide();
}
