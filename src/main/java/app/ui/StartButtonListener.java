package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.scene.Scene;

/**
 * Steps the scene frames backward when a touch target is set, forward otherwise, then applies the scene
 * and refreshes the owner's offset buttons.
 */
public final class StartButtonListener implements View.OnClickListener {
    public final FaceCutEqualMode owner;

    public StartButtonListener(FaceCutEqualMode owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // An index of -1 means no touch target is set.
        if (ModelScreen.targetTouch.id > -1) {
            FrameSwapper.cycleFramesBackward(Scene.instance);
        } else {
            FrameSwapper.cycleFramesForward(Scene.instance);
        }
        // The scene is applied after the frames are cycled, and the buttons are refreshed last so
        // they show the result.
        aMain.applyScene(Scene.instance);

        owner.refreshCutButtons();
    }
}
