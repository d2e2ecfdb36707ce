/*
 * Routes a button click by kind to one of five owner states: it opens the settings page for the
 * current actor, switches a FaceEditor to edit mode 4, adds example -2 through a ListController,
 * starts a colour capture on a UvSelectScreen, or opens the video tutorial from a RouteEditor. The
 * owner is cast on each click, so a kind that does not match the owner's type throws
 * ClassCastException.
 */
package app.ui;

import android.view.View;

import actor.Actor;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import tasks.CaptureTask;

import com.solrifen.a3dmappro.R;

/**
 * kind fixes the owner type: 0 ActorListScreen, 1 FaceEditor, 2 ListController, 3 UvSelectScreen,
 * any other RouteEditor.
 */
public final class ButtonClickListener3 implements View.OnClickListener {
    public final BaseTouchHandler owner;
    public final int kind;

    public ButtonClickListener3(BaseTouchHandler baseTouchHandler, int i) {
        this.kind = i;
        this.owner = baseTouchHandler;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ActorListScreen actorListScreen = (ActorListScreen) owner;
                ModelScreen touchState = actorListScreen.host;
                Actor actor = actorListScreen.currentActor;

                // Locks on the host ModelScreen so the state push does not interleave with other
                // code synchronized on it; with no actor selected, only a message is shown and no
                // page is pushed.
                synchronized (touchState) {
                    if (actor == null) {
                        GeometryUtils.showResourceOnUi(touchState.mainActivity, R.string.pleaseselectobjfirst);
                    } else {
                        touchState.pushState(new ActorSettingPage(touchState, actor), true);
                    }
                }
                return;
            case 1:
                FaceEditor faceEditor = (FaceEditor) owner;

                faceEditor.setEditMode(4);
                return;
            case 2:
                ((ListController) owner).addExample(-2);
                return;
            case 3:
                UvSelectScreen uvCropScreen = (UvSelectScreen) owner;

                SoundManager.playSound( 8);
                GeometryUtils.showResourceOnUi(uvCropScreen.host.mainActivity, R.string.pleaseSelectColor);
                // The crop buttons are hidden and the alpha layout shown before the CaptureTask in
                // mode 1 is stored in pendingTask; this listener does not run the task itself.
                uvCropScreen.setCropButtonsVisibility(View.INVISIBLE);
                uvCropScreen.setAlphaLayoutVisible(View.VISIBLE);
                uvCropScreen.pendingTask = new CaptureTask(uvCropScreen, 1);
                return;
            default:
                RouteEditor routePlacementState = (RouteEditor) owner;
                SoundManager.playSound(8);

                GeometryUtils.openVideoTutorial( routePlacementState.host.mainActivity);
                return;
        }
    }
}
