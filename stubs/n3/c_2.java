// Stand-in for Google Mobile Ads' background RewardedAd.load task under its shrunk name: no ad is filled.
package n3;

import android.content.Context;

import y2.e_2;
import y2.j_2;

public final class c_2 implements Runnable {
    private final b_2 callback;

    public c_2(Context context, String adUnitId, e_2 request, b_2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.b(new j_2());
    }
}
