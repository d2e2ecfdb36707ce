/*
 * Runs an action only when Scene.bakeTextures(activity, context) returns true, and logs and shows
 * on the UI any exception from either step. In every case it then resets RenderState.pickFlag to
 * 0.
 */
package app.scene;

import android.app.Activity;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;

public final class CheckedRunnable implements Runnable {
    public final Activity activity;
    public final Scene context;
    public final Runnable action;

    public CheckedRunnable(Activity activity, Scene context, Runnable action) {
        this.activity = activity;
        this.context = context;
        this.action = action;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        Scene context = this.context;
        Runnable action = this.action;
        try {
            if (Scene.bakeTextures(activity, context)) {
                action.run();
            }
        } catch (Exception e) {
            GeometryUtils.logAndShowOnUi(activity, e.toString());
        } finally {
            // Runs after an exception or a false result as well, so the flag is cleared on every
            // path.
            RenderState.pickFlag = 0;
        }
    }
}
