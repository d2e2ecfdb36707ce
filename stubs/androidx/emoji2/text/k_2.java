// Stand-in for an androidx.emoji2 name under which R8 placed one of the app's own kind-switch Runnables.
package androidx.emoji2.text;

import android.view.View;

import app.scene.CollisionBody;
import app.scene.Scene;
import app.ui.AdsDialogController;
import app.ui.FaceEditor;
import app.ui.ModelScreen;
import app.ui.RenderTicker;
import tasks.ActionTask;
import tasks.ObjectSettingView;

public final class k_2 implements Runnable {
    public final Object target;
    public final int kind;

    public k_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ObjectSettingView.Placeholder placeholder = (ObjectSettingView.Placeholder) target;
                ModelScreen screen = placeholder.outer.mainActivity.renderer;
                // ActionTask2 posts this also when no physics body could be made (the body list it
                // renewed stays empty, without the hero) or the play copy is missing: back to the
                // editor with the error sound.
                if (CollisionBody.allBodies.isEmpty() || Scene.buffering == null) {
                    screen.showErrorAndReset();
                    return;
                }
                // The play scene is prepared: the play state over the hidden editor state shows the
                // play frame, then ActionTask 0 starts the sync threads and runs the first
                // mechanism pass.
                screen.pushState(new RenderTicker(screen), false);
                new Thread(new ActionTask(placeholder, 0)).start();
                return;
            }
            case 2:
                // End of ViewAnimTask's spin: the view is back upright.
                ((View) target).setRotation(0.0f);
                return;
            case 3:
                // Reward earned for AdsDialogController's rewarded ad. The ads stand-in never
                // rewards, and nothing here grants a purchase.
                return;
            default:
                // Release of FaceEditor's move drag: the value reached is kept, as ListTask 2
                // keeps the scale value.
                FaceEditor editor = (FaceEditor) target;
                editor.lastAngle = FaceEditor.transformValues[0];
        }
    }
}
