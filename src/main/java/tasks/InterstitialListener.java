/*
 * Interstitial ad event listener that runs caller-supplied actions on load, on failure and on
 * return to the app. It shows the ad held in the aMain's interstitialAd as soon as it loads.
 * RenderState.adRequestCount is reset to 0 after load, failure and dismissal. Impression, shown,
 * click and leave events do nothing.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.mesh.RenderState;

public final class InterstitialListener implements InterstitialAdEventListener {
    public final aMain activity;
    public final Runnable onLoadedAction;
    public final Runnable onFailedAction;
    public final Runnable onReturnedAction;

    public InterstitialListener(aMain activity, Runnable onLoadedAction, Runnable onFailedAction, Runnable onReturnedAction) {
        this.activity = activity;
        this.onLoadedAction = onLoadedAction;
        this.onFailedAction = onFailedAction;
        this.onReturnedAction = onReturnedAction;
    }

    @Override
    public final void onAdLoaded() {

        // The load action runs before show() is called on activity.interstitialAd.
        onLoadedAction.run();
        activity.interstitialAd.show();
        RenderState.adRequestCount = 0;
    }

    @Override
    public final void onImpression(ImpressionData impressionData) {

    }

    @Override
    public final void onAdFailedToLoad(AdRequestError adRequestError) {

        onFailedAction.run();
        RenderState.adRequestCount = 0;
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdDismissed() {

        // onReturnedAction also runs from onReturnedToApplication, so it must cope with running
        // more than once for one ad.
        RenderState.adRequestCount = 0;
        onReturnedAction.run();
    }

    @Override
    public final void onAdClicked() {

    }

    @Override
    public final void onLeftApplication() {

    }

    @Override
    public final void onReturnedToApplication() {

        onReturnedAction.run();
    }
}
