// Stand-in for Google Mobile Ads' ad-format enum, under its shrunk name.
package app.ads;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    AD_LOADER,
    REWARD_BASED_VIDEO_AD,
    AD_INITIATER_UNSPECIFIED
}
