// Stand-in for a Google Mobile Ads dependency-injection module holding one value (shrunk name).
package app.ads;

public class ProviderModule {
    public Object value;
}
