// Stand-in for a Google Mobile Ads internal type, under its shrunk name (flag keys).
package app.ads;

public final class AdKeys {
    public static final ConfigKey<Integer> interstitialThreshold = new ConfigKey<>();

    private AdKeys() {
    }
}
