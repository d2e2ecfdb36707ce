/*
 * Runnable that, for kind 0, treats activity as an aMain and message as a String, and posts a
 * kind-1 SceneLoadRunnable built from them to the UI thread. Any other kind passes activity as a
 * Set and message as a VideoAd to hf0.p.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.hf0;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.Objects;
import java.util.Set;

public final class MainThreadMessageTask implements Runnable {
    public final int kind;
    public final Object activity;
    public final Object message;

    public MainThreadMessageTask(Object activity, Object message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                aMain activity1 = (aMain) activity;
                String s = (String) message;

                int i = aMain.operationCount;
                Objects.requireNonNull(activity1);


                // runOnUiThread runs the task at once when called on the UI thread, and otherwise
                // queues it there.
                activity1.runOnUiThread(new SceneLoadRunnable(activity1, s, 1));

                break;
            default:
                final Set set = (Set) activity;
                hf0.p(set, (VideoAd) message);
                break;
        }
    }
}
