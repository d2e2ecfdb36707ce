// Stand-in for a Google Mobile Ads listener base interface (shrunk name).
package app.ads;

public interface BaseListener {
}
