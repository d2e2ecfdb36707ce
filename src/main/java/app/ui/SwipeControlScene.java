/*
 * Runs an editing state built on ThreadStartPage. show turns on the move and manager controls,
 * shadows, and pick and view mode 2; hide turns the controls and camera movement off again.
 * Pointer moves, pointer lifts and scrolls go to the current renderer's drag and nudge calls, and
 * onDestroy converts second-slot drags into snapped drags chosen by ModelScreen.stepCounter.
 * pauseScene starts a selection job when the mesh is dirty, then closes the renderer.
 */
package app.ui;

import android.view.View;

import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import app.tasks.MeshEditOps;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;

public final class SwipeControlScene extends ThreadStartPage {

    public SwipeControlScene(ModelScreen owner) {
        super(owner);
    }
    
    @Override
    public synchronized void pauseScene() {
        if (MeshEditor.dirty) {
            // The selection job starts only for a dirty mesh, and before closeRenderer runs, while
            // host.currentRenderer still refers to the renderer being closed.
            MeshEditOps.startSelectionJob(
                    host.currentRenderer.scene,
                    host.currentRenderer.shells);
        }
        host.closeRenderer(true);
    }
    
    @Override
    public void onEnter() {
        super.onEnter();

        // The camera-moving flag turns on only in mode 0 or 1 with sub-mode 8; hide and endDrag
        // clear it.
        if ((ModelScreen.mode == 0 || ModelScreen.mode == 1) && ModelScreen.subMode == 8) {
            SceneRenderer.cameraMoving = true;
        }
    }
    
    @Override
    public void hide() {
        host.uiBinding.hideManagerButton.setVisibility(View.GONE);
        // View 83 is hidden here and shown again in show.
        host.mainActivity.setViewVisible(83, false);

        super.hide();
        host.uiBinding.moveStep.setVisibility(View.GONE);

        SceneRenderer.cameraMoving = false;
    }
    
     @Override
    public void onDestroy() {
        super.onDestroy();
        int targetId = ModelScreen.targetTouch.id;
        boolean transform = targetId > -1;

        // Drags move three times faster while a target touch is held. With targetDistance 10 and a
        // 20 px drag, the step is 0.6 instead of 0.2.
        float scale = transform ? 0.003f : 0.001f;

        // Step codes -11, -12 and -13 each select one drag. -11 uses horizontal movement with its
        // sign inverted (0.2 becomes -0.2) and 0 as the third argument; -12 uses horizontal
        // movement with 2; -13 uses vertical movement with 1.
        if (ModelScreen.stepCounter == -11) {
            host.currentRenderer.dragSnap(
                    (ModelScreen.secondTouch.x - ModelScreen.secondTouch.lastX) * -(SceneRenderer.targetDistance * scale),
                    RenderState.tempVector[2],
                    0,
                    targetId
            );
            // Resetting x to lastX consumes the delta, so each movement is applied once.
            ModelScreen.secondTouch.x = ModelScreen.secondTouch.lastX;
        }

        if (ModelScreen.stepCounter == -12) {
            float dx = ModelScreen.secondTouch.x - ModelScreen.secondTouch.lastX;
            host.currentRenderer.dragSnap(
                    SceneRenderer.targetDistance * scale * dx,
                    RenderState.tempVector[0],
                    2,
                    ModelScreen.targetTouch.id
            );
            ModelScreen.secondTouch.x = ModelScreen.secondTouch.lastX;
        }

        if (ModelScreen.stepCounter == -13) {
            float dy = ModelScreen.secondTouch.y - ModelScreen.secondTouch.lastY;
            host.currentRenderer.dragSnap(
                    scale * SceneRenderer.targetDistance * dy,
                    1,
                    1,
                    ModelScreen.targetTouch.id
            );
            ModelScreen.secondTouch.y = ModelScreen.secondTouch.lastY;
        }
    }
    
     @Override
    public void endDrag() {
        // Camera movement stops only when the target touch holds the saved target id.
        if (ModelScreen.targetTouch.id == ModelScreen.savedTarget) {
            SceneRenderer.cameraMoving = false;
        }
        super.endDrag();
    }
    
    @Override
    public void show(BaseTouchHandler prev) {
        layerIds = new int[]{2204,2203};

        super.show(prev);
        host.mainActivity.setViewVisible(83, true);
        ObjectSettingView.renderTick = 1;
        host.uiBinding.moveStep.setVisibility(View.VISIBLE);
        host.uiBinding.hideManagerButton.setVisibility(View.VISIBLE);
    
        SceneRenderer.shadowEnabled = true;

        SceneRenderer.pickMode = 2;
        SceneRenderer.viewMode = 2;

    }

    @Override
    public void onScroll(int mathUsage, float deltaX, int mathIndex) {
        host.currentRenderer.nudge(mathUsage, deltaX, mathIndex);
    }

    @Override
    public void onPointerUp(int mathIndex, float screenX, float screenY) {
        // In both the lift and the move handlers, the pointer index is negated before it reaches
        // the renderer, together with the target touch id.
        host.currentRenderer.dragY(
                -mathIndex,
                ModelScreen.targetTouch.id);
    }
    
    @Override
    public void onPointerMove(int mathIndex, float screenX, float screenY) {
        host.currentRenderer.dragAlongAxis(
                -mathIndex,
                screenX,
                screenY,
                ModelScreen.targetTouch.id);
    }

    @Override
    public void onDetach() {
        // Detaching calls the renderer's undo.
        host.currentRenderer.undo();
    }
}
