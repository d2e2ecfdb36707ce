// Stand-in for Google Mobile Ads' AdRequest, under the name the app's copy of the load task uses (carries nothing).
package app.ads.request;

public final class AdRequest {
    public Object data;
}
