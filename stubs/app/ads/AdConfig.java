// Stand-in for the ads SDK's config constants: the click-param keys.
package app.ads;

public class AdConfig {
    public static final KeyList KEYS = new KeyList();
}
