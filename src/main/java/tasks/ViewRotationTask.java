/*
 * Runnable that sets the given view's rotation, in degrees about its pivot, to a value fixed at
 * construction. Android views should only be changed on the UI thread, so it should run there, for
 * example through View.post.
 */
package tasks;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

public final class ViewRotationTask implements Runnable {
    public final View view;
    public final float rotation;

    public ViewRotationTask(View view, float rotation) {
        this.view = view;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        int operationCount = aMain.operationCount;
        view.setRotation(rotation);
    }
}
