// Stand-in for Google Mobile Ads' rewarded-ad loader (shrunk name): no ad is filled.
package app.ads;

import android.content.Context;

import n3.b_2;
import y2.j_2;

public final class f30 {
    public f30(Context context, String adUnitId) {
    }

    public void c(Object request, b_2 callback) {
        callback.b(new j_2());
    }
}
