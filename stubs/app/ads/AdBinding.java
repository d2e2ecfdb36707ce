// Stand-in for a Google Mobile Ads internal type, under its shrunk name (binding of an ad to its remote handle).
package app.ads;

public class AdBinding {
    public Object handle;
}
