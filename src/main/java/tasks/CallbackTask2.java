/*
 * Runs one of three callbacks chosen by type, with target as the object acted on and arg as its
 * input. The callbacks load a named project into a settings view, show a short toast, or hand a
 * set and a video ad to an ad helper. Every type other than 0 and 1 takes the last branch.
 */
package tasks;

import android.app.Activity;
import android.widget.Toast;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.hf0;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.Set;

import app.geometry.GeometryUtils;
import app.scene.Scene;

public final class CallbackTask2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final ObjectSettingView settingView = (ObjectSettingView)this.target;
                final String str = (String)this.arg;
                final aMain activity = settingView.mainActivity;
                // The project is loaded before Scene.instance is applied to the worktable
                // settings. The BackgroundTaskRunner is then queued on the UI thread rather than
                // run here.
                activity.loadProjectNamed(activity, str, "Load");
                settingView.setWorktableSetting(Scene.instance);
                settingView.mainActivity.runOnUiThread(new BackgroundTaskRunner(settingView, 0));
                final Runnable activityStartRunnable = settingView.mainActivity.pendingRunnable;
                // The pending Runnable runs at most once: it is cleared even when it throws,
                // because the exception is only printed.
                if (activityStartRunnable != null) {
                    try {
                        activityStartRunnable.run();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    settingView.mainActivity.pendingRunnable = null;
                }

                return;
            case 1:
                final Activity activity2 = (Activity)this.target;
                final String string = (String)this.arg;

                final float resultX = GeometryUtils.resultX;
                try {
                    // No toast is made for an activity that is finishing, and any exception while
                    // showing one is logged, not rethrown.
                    if (!activity2.isFinishing()) {
                        Toast.makeText(activity2, string, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    GeometryUtils.logError(ex.getMessage());
                }
                return;
            default:
                final Set set = (Set)this.target;
                VideoAd videoAd= (VideoAd) this.arg;
               hf0.o(set, videoAd);
        }
    }

    public CallbackTask2(Object target, Object arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
