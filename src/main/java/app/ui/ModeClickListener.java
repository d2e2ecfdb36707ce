/*
 * Click handler for the face editor's buttons, chosen by the mode fixed at construction: mode 0
 * cycles the scene's frames backward while a target touch is held and forward otherwise, applies
 * the scene, then reloads the editor's selection and saves its target; any other mode switches the
 * editor to edit mode 3.
 */
package app.ui;

import android.view.View;

import app.scene.Scene;
import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;
    public final FaceEditor owner;

    public ModeClickListener(FaceEditor owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FaceEditor editor = this.owner;
                Objects.requireNonNull(editor);
                if (ModelScreen.targetTouch.id > -1) {
                    FrameSwapper.cycleFramesBackward(Scene.instance);
                } else {
                    FrameSwapper.cycleFramesForward(Scene.instance);
                }
                aMain.applyScene(Scene.instance);
                editor.loadSelection();
                editor.host.saveTargetAndUpdate();
                return;
            default:
                this.owner.setEditMode(3);
                return;
        }
    }
}
