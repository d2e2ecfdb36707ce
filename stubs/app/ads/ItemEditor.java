// Stand-in for Google Mobile Ads' APK-signature "not signed" exception (shrunk name).
package app.ads;

public class ItemEditor extends Exception {
}
