/*
 * Runnable whose kind selects the job for target. 0 refreshes an aMain's GL view, and 1 runs a
 * frame-update loop for the hero and the registered actors. Kinds 2 through 4 and the default hand
 * target to static methods of ads SDK classes. Case 1 blocks the calling thread until
 * CollisionBody.tickCounter differs from tickDelay, and only then sets CollisionBody.useCollision.
 */
package tasks;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.kh0;
import com.yandex.mobile.ads.impl.ok0;
import com.yandex.mobile.ads.impl.sw0;

import app.ads.ErrorReporter;
import actor.Actor;
import actor.MainHero;
import app.geometry.GeometryUtils;
import app.scene.CollisionBody;

import java.util.ArrayList;
import java.util.Objects;

public final class GlViewTask implements Runnable {
    public final int kind;
    public final Object target;

    public GlViewTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final aMain survWT = (aMain) target;
                int operationCount = aMain.operationCount;
                Objects.requireNonNull(survWT);
                try {
                    GLSurfaceView glSurfaceView = survWT.glView;
                    // With no GL view yet, onResume is called directly. Otherwise a frame is
                    // requested and the system UI is hidden again on that view. Any exception is
                    // reported under the MY_ERROR_RENDER tag instead of being thrown.
                    if (glSurfaceView == null) {
                        survWT.onResume();
                    } else {
                        glSurfaceView.requestRender();
                        survWT.hideSystemUi(survWT.glView);
                    }
                } catch (Exception ex) {
                    ErrorReporter.report(ex, androidx.activity.result.a_2.a("survWT.setWorktableSetting"), "MY_ERROR_RENDER");
                }
                break;
            case 1:
                final Activity activity1 = (Activity) target;
                // Each pass increments operationCount and sleeps 30 ms. It then either advances
                // the hero and every registered actor by a 30 ms frame, or sleeps another 100 ms
                // while CollisionBody.isReady is set. The loop repeats only while tickCounter
                // equals tickDelay, so at least one pass always runs.
                while (true) {
                    ++aMain.operationCount;
                    GeometryUtils.sleepMillis(30);
                    if (!CollisionBody.isReady) {
                        final MainHero hero = MainHero.instance;
                        if (hero != null) {
                            hero.updateFrame(activity1, 30);
                        }
                        final ArrayList<Actor> actors = Actor.registered;
                        for (int i = 0; i < actors.size(); i++) {
                            actors.get(i).updateFrame(activity1, 30);
                        }
                    }
                    else {
                        GeometryUtils.sleepMillis(100);
                    }
                    if (CollisionBody.tickCounter != CollisionBody.tickDelay) {
                        break;
                    }
                }
                // Set only after the loop exits, that is, once the tick counter no longer equals
                // the delay.
                CollisionBody.useCollision = true;
                break;
            case 2:
                kh0.e((kh0)target);
                break;
            case 3:
                ok0.d((ok0) target);
                break;
            case 4:
                sw0.d((sw0) target);
                break;
            default:
                com.yandex.mobile.ads.rewarded.a_2.h((com.yandex.mobile.ads.rewarded.a_2) target);
                break;
        }
    }
}
