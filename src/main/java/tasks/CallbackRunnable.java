package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.impl.ok0;

import app.scene.Scene;

/**
 * Mode 0 saves Scene.instance and passes run along as the callback. Mode 1 and any other mode
 * forward to static helpers; the last call is reached by every mode other than 0 and 1.
 */
public final class CallbackRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0 :
            {
                final aMain fragment = (aMain) first;
                final Runnable run = (Runnable) second;
                aMain.saveProjectDefault(fragment, run, Scene.instance);
            } return;
            case 1 :
            {
                ok0.b((ok0) first, (String) second);
            } return;
        }
        com.yandex.mobile.ads.rewarded.a_2.d((com.yandex.mobile.ads.rewarded.a_2) first, (AdRequestError) second);
    }

    public CallbackRunnable(Object arg1, Object arg2, int _mode) {
        mode = _mode;
        first = arg1;
        second = arg2;
    }
}
