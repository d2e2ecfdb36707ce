/*
 * Wraps the handler that was current when this state was built, forwarding updates and the detach
 * step to it while setting render modes and buttons for creating a mechanism.
 * Mechanism.lastGenerated is a static slot that this state fills with a fresh Mechanism only
 * around the wrapped handler's detach and endDrag, then clears; pausing also clears it.
 */
package app.ui;

import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;
import com.solrifen.a3dmappro.R;

public final class MechanicCreateState extends RepeatBaseState {

    public MechanicCreateState(ModelScreen contextRenderer) {
        super(contextRenderer);
        // Must be constructed while a RepeatBaseState is the screen's current state, or the cast
        // fails.
        repeatHandler = (RepeatBaseState) contextRenderer.currentState;
    }

    @Override
    public synchronized void pauseScene() {
        Mechanism.lastGenerated = null;
        super.pauseScene();
    }

    @Override
    public synchronized void onDetach() {
        // The new Mechanism is set before the wrapped handler detaches and is cleared right after
        // endDrag, so both calls can see it; only then is this state popped and the success
        // message shown.
        Mechanism.lastGenerated = new Mechanism();
        repeatHandler.onDetach();
        repeatHandler.endDrag();
        Mechanism.lastGenerated = null;
        this.host.popState();
        GeometryUtils.showResourceOnUi(this.host.appContext, R.string.mechanicscreateok);
    }

    @Override
    public void hide() {
        this.host.activity.setButtonBackground(83, R.drawable.btn_up);
        this.host.activity.setViewVisible(83, false);
        this.host.activity.setViewVisible(33, true);
    }

    @Override
    public void show(BaseTouchHandler previous) {
        this.host.activity.setViewVisible(33, false);
        SceneRenderer.shadowEnabled = false;
        // renderTick 1, 2 or 3 sets both pick and view mode to the tick plus one, e.g. tick 2
        // gives mode 3; any other value leaves the previous modes.
        int t = ObjectSettingView.renderTick;
        if (t == 1) {
            SceneRenderer.pickMode = 2;
            SceneRenderer.viewMode = 2;
        } else if (t == 2) {
            SceneRenderer.pickMode = 3;
            SceneRenderer.viewMode = 3;
        } else if (t == 3) {
            SceneRenderer.pickMode = 4;
            SceneRenderer.viewMode = 4;
        }

        this.host.activity.setViewVisible(83, true);
        this.host.activity.setButtonBackground(83, R.drawable.my_border1_gray_redborder);
    }

    @Override
    public void onUpdate() {
        repeatHandler.onUpdate();
    }
}
