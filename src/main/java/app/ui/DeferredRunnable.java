/*
 * Runnable holding two objects and a kind. Kind 0 posts the second object, as a Runnable, to the
 * UI thread of the first object's activity; kind 1 and every other kind pass both objects to
 * static methods of ad library classes. All casts happen inside run, so objects of the wrong type
 * fail only when the runnable executes.
 */
package app.ui;

import com.yandex.mobile.ads.exo.Format;

public final class DeferredRunnable implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    @Override
    public final void run() {
        int kind1 = this.kind;
        if (kind1 == 0) {
            AdsDialogController dialogBuilder = (AdsDialogController) this.first;
            Runnable runnable = (Runnable) this.second;


            dialogBuilder.host.mainActivity.runOnUiThread(runnable);


            return;
        }
        if (kind1 == 1) {
            com.yandex.mobile.ads.exo.video.d_2.a_2.d((com.yandex.mobile.ads.exo.video.d_2.a_2) this.first, (Format) this.second);
        } else {
            com.yandex.mobile.ads.impl.f2_2.b((com.yandex.mobile.ads.impl.f2_2) this.first, (com.yandex.mobile.ads.impl.j2_2) this.second);
        }
    }

    public DeferredRunnable(Object obj, Object obj2, int i1) {
        this.kind = i1;
        this.first = obj;
        this.second = obj2;
    }
}
