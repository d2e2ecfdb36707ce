/*
 * A Runnable that captures a context, ad unit id, request and listener, and when run builds a
 * RewardedAdLoader and starts a load with the request's data. An IllegalStateException from that
 * call is reported through the context's error reporter and does not propagate.
 */
package app.reward;

import android.content.Context;

import app.ads.ErrorReporters;
import app.ads.RewardedAdLoader;
import app.ads.request.AdRequest;

public final class RewardedLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final RewardAdListener callback;

    public RewardedLoadTask(Context context, String adUnitId, AdRequest request, RewardAdListener callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }


    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequest request = this.request;
        RewardAdListener callback = this.callback;

        // Only IllegalStateException is caught; any other exception from the loader leaves run()
        // to whoever runs the task.
        try {
            new RewardedAdLoader(context, adUnitId).load(request.data, callback);
        } catch (IllegalStateException e){
            ErrorReporters.forContext(context).report(e, "RewardedAd.load");
        }

}}
