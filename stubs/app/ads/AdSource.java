// Stand-in for a Google Mobile Ads ad source (shrunk name), used only as a type.
package app.ads;

public class AdSource {
}
