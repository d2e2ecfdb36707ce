/*
 * Runnable whose kind picks a job. Kind 0 opens a dialog scene on the main renderer for an
 * ActionRecord. Kind 1 shows a status text on the GL view, and any other kind forwards to a
 * library call with a Surface.
 */
package app.tasks;

import android.view.Surface;
import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.nav.ActionRecord;
import app.ui.HeroDialogState;
import app.ui.ModelScreen;
import app.ui.QuestionScene;

import java.util.Objects;

public final class ViewUpdateTask implements Runnable {

    public final int kind;

    public final Object data;

    public final Object target;

    /**
     * Stores the first argument in data and the second in target, the reverse of the order used by
     * the two-argument constructor.
     */
    public ViewUpdateTask(Object runnableUI, Object arrayList, int kind) {
        this.kind = kind;
        data = runnableUI;
        target = arrayList;
    }

    public ViewUpdateTask(aMain activity, String text) {
        kind = 1;
        target = activity;
        data = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ActionRecord ar = (ActionRecord) data;
                aMain mainActivity = (aMain) target;
                if (ar.type == 0) {
                    ModelScreen v = mainActivity.renderer;
                    // The check and the push run under the renderer's monitor, so no other block
                    // locked on it can change currentState in between.
                    synchronized (v) {
                        // The class must match exactly. When a HeroDialogState is already current,
                        // the record's node is set to state 3 instead of stacking another dialog.
                        if (v.currentState != null && v.currentState.getClass() == HeroDialogState.class) {
                            Objects.requireNonNull(ar.node);
                            ar.node.state = 3;
                        } else {
                            v.pushState(new HeroDialogState(v, ar), false);
                        }
                    }
                } else if (ar.type == 1) {
                    ModelScreen v2 = mainActivity.renderer;
                    synchronized (v2) {
                        // Also requires the current state to be numpadState itself; any other
                        // current QuestionScene gets a new scene pushed.
                        if (v2.currentState != null && v2.currentState.getClass() == QuestionScene.class && v2.currentState == v2.numpadState) {
                            Objects.requireNonNull(ar.node);
                            ar.node.state = 3;
                        } else {
                            v2.pushState(new QuestionScene(v2, ar), false);
                        }
                    }
                }
                return;
            case 1:
                aMain main = (aMain) target;
                String text = (String) data;
                int pointCount = aMain.operationCount;
                Objects.requireNonNull(main);
                try {
                    // Skipped while the activity is finishing. A missing glView or statusText
                    // throws, and the exception is passed to p_2.b.
                    if (!main.isFinishing()) {
                        main.glView.statusText.setVisibility(View.VISIBLE);
                        final String sContent = text;
                        main.glView.statusText.setText(sContent);
                    }
                } catch (Exception excBMP_ToGL) {
                    androidx.recyclerview.widget.p_2.b(excBMP_ToGL, androidx.activity.result.a_2.a("infoTV. "));
                }
                return;
            default:
                com.yandex.mobile.ads.exo.video.d_2.a_2.b((com.yandex.mobile.ads.exo.video.d_2.a_2) data, (Surface) target);
                return;
        }
    }
}
