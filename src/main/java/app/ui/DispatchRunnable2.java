/*
 * Defers one of several calls until this Runnable is run. func chooses the call, and the three
 * Object fields supply its arguments after casting.
 */
package app.ui;

import com.yandex.mobile.ads.impl.hf0;
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import app.scene.Scene;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Set;

public final class DispatchRunnable2 implements Runnable {


    public DispatchRunnable2(Object owner, Object param, Object result, int func) {
        this.func = func;
        this.owner = owner;
        this.param = param;
        this.result = result;
    }

    public final int func;
    public final Object owner;
    public final Object param;
    public final Object result;

    @Override
    public void run() {
        switch (func) {
            case 0:
                // Func 0 expects a FaceEditor owner, a Scene param and a face list as result. It
                // selects those faces and reloads the editor.
                FaceEditor editor = (FaceEditor) owner;
                MeshEditOps.selectFaces((Scene) param, (ArrayList) result, true, true);
                editor.loadSelection();
                break;
            // Func 1 and every other value pass the three fields, cast to the expected types,
            // straight to library static methods.
            case 1:
                com.yandex.mobile.ads.exo.source.g_2.a_2.d((com.yandex.mobile.ads.exo.source.g_2.a_2) owner,
                        (com.yandex.mobile.ads.exo.source.g_2) param,
                        (com.yandex.mobile.ads.exo.source.f_2.a_2) result);
                break;
            default:
                hf0.q((Set)owner, (VideoAd)param, (InstreamAdPlayerError)result);
                break;

        }
    }
}
