// Stand-in for a Google Mobile Ads flag definition (shrunk name).
package app.ads;

public final class io {
}
