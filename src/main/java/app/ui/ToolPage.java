/*
 * Drives a transform tool. show() reveals the tools panel and views 80 to 82, hides views 11, 33
 * and 83, and sets pickMode 2; hide() reverses those views. Drag, release and scroll callbacks go
 * to host.currentRenderer, and onDestroy turns the second touch's movement into a dragSnap call
 * chosen by stepCounter. pauseScene gives meshEditor back as both the current renderer and the
 * overlay layer, then pops the state. onDetach calls undo on the current renderer.
 */
package app.ui;

import android.view.View;

import app.files.SoundManager;
import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import tasks.SceneRenderer;

final public class ToolPage extends RepeatBaseState {
    public MeshEditor meshEditor;

    @Override
    public final void pauseScene() {
        ModelScreen modelStage = this.host;
        // Both fields get the same editor before popState runs.
        modelStage.currentRenderer = modelStage.renderContext.overlayLayer = this.meshEditor;
        modelStage.popState();
    }

    @Override
    public final void onEnter() {
        // Mode 0 with subMode 4 leaves at once and skips the base onEnter.
        if (ModelScreen.mode == 0 && ModelScreen.subMode == 4) {
            SoundManager.playSound(8);
            this.pauseScene();
            return;
        }
        super.onEnter();
        // endDrag clears cameraMoving only when the target touch is the saved one.
        if ((ModelScreen.mode == 0 || ModelScreen.mode == 1) && ModelScreen.subMode == 8) {
            SceneRenderer.cameraMoving = true;
            boolean redrawPending = SceneRenderer.needsRedraw;
        }
    }

    @Override
    public final void hide() {
        super.hide();
        this.host.uiBinding.toolsPanel.setVisibility(View.INVISIBLE);
        this.host.main.setViewVisible(80, false);
        this.host.main.setViewVisible(81, false);
        this.host.main.setViewVisible(82, false);
        this.host.main.setViewVisible(11, true);
        this.host.main.postVisibility(33, true);
        this.host.main.postVisibility(83, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TouchPoint targetTouch = ModelScreen.targetTouch;
        int snap = targetTouch.id;
        // Step per pixel is 0.003 when a snap index is set (snap > -1) and 0.001 otherwise, scaled
        // by targetDistance.
        float accum = snap > -1 ? 0.003f : 0.001f;
        TouchPoint touchRef;
        // Each branch copies the current coordinate into lastX or lastY, so the next call sees
        // only new movement. With targetDistance 10, snap -1, lastX 100 and x 90, the -11 branch
        // passes -(10 × 0.001) × 10 = -0.1.
        if (ModelScreen.stepCounter == -11) {
            touchRef = ModelScreen.secondTouch;
            this.host.currentRenderer.dragSnap((touchRef.lastX - touchRef.x) * -(SceneRenderer.targetDistance * accum), RenderState.tempVector[2], 0, snap);
            touchRef.lastX = touchRef.x;
        }
        // -12 uses tempVector[0] and index 2 without the sign flip; -13 uses Y, 1.0f and index 1.
        if (ModelScreen.stepCounter == -12) {
            touchRef = ModelScreen.secondTouch;
            this.host.currentRenderer.dragSnap(SceneRenderer.targetDistance * accum * (touchRef.lastX - touchRef.x), RenderState.tempVector[0], 2, targetTouch.id);
            touchRef.lastX = touchRef.x;
        }
        if (ModelScreen.stepCounter == -13) {
            touchRef = ModelScreen.secondTouch;
            this.host.currentRenderer.dragSnap(accum * SceneRenderer.targetDistance * (touchRef.lastY - touchRef.y), 1.0f, 1, targetTouch.id);
            touchRef.lastY = touchRef.y;
        }
    }

    @Override
    public final void onPointerMove(int key, float dragX, float dragY) {
        // key is negated here and in onPointerUp before it reaches the renderer.
        this.host.currentRenderer.dragAlongAxis(-key, dragX, dragY, ModelScreen.targetTouch.id);
    }

    @Override
    public final void endDrag() {
        if (ModelScreen.targetTouch.id == ModelScreen.savedTarget) {
            SceneRenderer.cameraMoving = false;
            boolean redrawPending = SceneRenderer.needsRedraw;
        }
        super.endDrag();
    }

    @Override
    public final void onPointerUp(int key, float dragX, float dragY) {
        this.host.currentRenderer.dragY(-key, ModelScreen.targetTouch.id);
    }

    @Override
    public final void onSelect() {
    }

    @Override
    public final void onScroll(int key, float scroll, int programCounter) {
        this.host.currentRenderer.nudge(key, scroll, programCounter);
    }

    @Override
    public final void show(BaseTouchHandler fromState) {
        this.layerIds = new int[0];
        super.show(fromState);
        SceneRenderer.shadowEnabled = false;
        this.host.uiBinding.toolsPanel.setVisibility(View.VISIBLE);
        this.host.main.setViewVisible(80, true);
        this.host.main.setViewVisible(81, true);
        this.host.main.setViewVisible(82, true);
        this.host.main.setViewVisible(11, false);
        this.host.main.postVisibility(33, false);
        this.host.main.postVisibility(83, false);
        SceneRenderer.pickMode = 2;
    }

    /**
     * Package-private, so only app.ui code can create it.
     */
    ToolPage(final ModelScreen layer) {
        super(layer);
    }

    @Override
    final public void onDetach() {
        this.host.currentRenderer.undo();
    }
}
