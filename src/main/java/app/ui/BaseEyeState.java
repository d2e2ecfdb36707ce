/*
 * Base touch handler for eye-view states. On show it hides the toolbar, sets brightness to 0.5,
 * and turns off redraw, shadows and picking with render pass 0; on pause it hides the system UI.
 */
package app.ui;

import android.view.View;

import app.mesh.RenderState;
import tasks.SceneRenderer;

public class BaseEyeState  extends BaseTouchHandler {

    @Override
    public void pauseScene() {
        super.pauseScene();
        // Any exception from hiding the system UI is swallowed, so pauseScene still completes
        // after the base pause.
        try {
            this.host.mainActivity.hideSystemUi(this.host.uiBinding);
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized void hide() {

        super.hide();

    }

    public BaseEyeState(ModelScreen mainScreenView) {
        super(mainScreenView);
    }




    @Override
    public void show(BaseTouchHandler prevState) {
        super.show(prevState);
        host.mainActivity.postVisibility(33, false);
        host.uiBinding.toolbarView.setVisibility(View.INVISIBLE);
        RenderState.brightness = 0.5f;

        SceneRenderer.needsRedraw = false;
        SceneRenderer.shadowEnabled = false;
        SceneRenderer.pickMode = 0;
        RenderState.renderPass = 0;

    }


}
