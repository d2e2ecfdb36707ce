// Stand-in for Google Mobile Ads' AdListener, under the name the app's copy of BaseAdView uses.
package ads;

public abstract class BannerListener {
}
