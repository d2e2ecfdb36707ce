/*
 * Touch state for model editing inside a ModelScreen. show turns on views 80 to 82 and the FPS
 * display, disables shadows and resets the pick mode; hide reverses those view changes. pauseScene
 * hands the MeshEditor to the host as both overlay and renderer, then pops this state. Most
 * pointer and scroll callbacks are empty, so only Enter acts here.
 */
package app.ui;

import app.files.SoundManager;
import app.mesh2.MeshEditor;
import tasks.SceneRenderer;

public final class ModelEditState extends RepeatBaseState {
    public MeshEditor model;

    @Override
    public final void pauseScene() {
        ModelScreen screen = this.host;
        // The model is installed as overlay layer and current renderer before popState runs.
        screen.renderContext.overlayLayer = this.model;
        screen.currentRenderer = this.model;
        screen.popState();
    }

    @Override
    public final void hide() {
        this.host.activity.setViewVisible(80, false);
        this.host.activity.setViewVisible(81, false);
        this.host.activity.setViewVisible(82, false);
        this.host.activity.setViewVisible(11, true);
        this.host.activity.postVisibility(33, true);
    }

    @Override
    public final void onSelect() {
    }

    @Override
    public final void onScroll(int id, float distanceY, int pointerCount) {
    }

    @Override
    public final void onEnter() {
        // Enter closes this state, with a sound, only in mode 0 with sub-mode 4; in every other
        // mode it falls back to the base handling.
        if ((ModelScreen.mode == 0) && (ModelScreen.subMode == 4)) {
            SoundManager.playSound(8);
            this.pauseScene();
            return;
        }
        super.onEnter();
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onPointerMove(int id, float x, float y) {
    }

    @Override
    public final void onPointerUp(int id, float x, float y) {
    }

    @Override
    public final void show(BaseTouchHandler previous) {
        // No layer ids are registered for this state.
        this.layerIds = new int[]{};
        SceneRenderer.showFps = true;
        SceneRenderer.shadowEnabled = false;
        SceneRenderer.pickMode = 0;
        this.host.activity.setViewVisible(80, true);
        this.host.activity.setViewVisible(81, true);
        this.host.activity.setViewVisible(82, true);
        this.host.activity.postVisibility(33, false);
    }

    public ModelEditState(ModelScreen screen) {
        super(screen);
    }
}
