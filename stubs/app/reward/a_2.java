// Stand-in for Google Mobile Ads' RewardedAd under its shrunk name; RewardLoadCallback is the same class unshrunk.
package app.reward;

import androidx.activity.result.c_2;

public abstract class a_2 extends RewardLoadCallback {
    /** setFullScreenContentCallback. */
    public final void a(c_2 callback) {
        setCallback(callback);
    }
}
