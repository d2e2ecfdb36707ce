// Stand-in for Google Mobile Ads' rewarded-ad loader, under the name the app's copy of the load task uses: no ad is filled.
package app.ads;

import android.content.Context;

import app.reward.RewardAdListener;

public final class RewardedAdLoader {
    public RewardedAdLoader(Context context, String adUnitId) {
    }

    public void load(Object request, RewardAdListener callback) {
        callback.onAdFailedToLoad();
    }
}
