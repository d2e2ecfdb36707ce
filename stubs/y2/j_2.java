// Stand-in for Google Mobile Ads' LoadAdError under its shrunk name.
package y2;

public final class j_2 {
}
