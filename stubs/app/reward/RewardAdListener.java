// Stand-in for Google Mobile Ads' RewardedAdLoadCallback, under the name the app's copy of the load task uses.
package app.reward;

public abstract class RewardAdListener {
    /** Loading failed. */
    public void onAdFailedToLoad() {
    }
}
