/*
 * Runnable holding two objects and a kind. Kind 0 saves a screenshot from the main screen's
 * activity into the given File, passing mode 2 through. Kind 1 and every other kind hand both
 * objects to static methods of ad library classes.
 */
package app.ui;

import com.yandex.mobile.ads.impl.pj;

import java.io.File;

import tasks.MainHelper;

public final class DeferredTask2 implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    @Override
    public final void run() {
        int kind1 = this.kind;
        if (kind1 == 0) {
            // For kind 0, first must be a ModelScreen.MainScreenState and second a File; both
            // casts happen only when run executes.
            ModelScreen.MainScreenState take = (ModelScreen.MainScreenState) first;
            File output = (File) second;

            MainHelper.takeScreenshot(take.host.mainActivity, output, 2);
        } else if (kind1 == 1) {
            com.yandex.mobile.ads.core.initializer.e_2.d((com.yandex.mobile.ads.core.initializer.e_2) this.first, (com.yandex.mobile.ads.core.initializer.e_2.b_2) this.second);
        } else {
            com.yandex.mobile.ads.exo.video.d_2.a_2.a((com.yandex.mobile.ads.exo.video.d_2.a_2) this.first, (pj) this.second);
        }
    }

    public DeferredTask2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
