/*
 * Screen for scene effect settings: show inflates the effect layout and binds the sun-shadow and
 * SSAO buttons, the lighting checkbox and the fog controls to Scene state. It also empties the
 * game-frame entries, while hide empties the control-frame entries, removes the layout and starts
 * auto-save. pauseScene hides system UI, switches effect preview off, restarts sync threads when
 * the activity is idle, then pops the screen state. onDestroy feeds the second pointer's drag to
 * the camera.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.solrifen.a3dmappro.R;

import app.mesh.RenderState;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import app.scene.DrawParams;
import app.scene.Scene;
import app.scene.SceneFlags;

import java.util.ArrayList;

public final class EffectSettingScreen extends BaseTouchHandler {

    /**
     * Set by show and null before it, so hide checks it before removing it from the overlay.
     */
    public View effectView;

    public EffectSettingScreen(ModelScreen ctx) {
        super(ctx);
        this.effectView = null;
    }


    @Override
    public final void pauseScene() {
        this.host.main.hideSystemUi(this.host.uiBinding);
        SceneFlags.effectPreview = false;
        // Sync threads are started only when isIdle returns true.
        if (this.host.main.isIdle()) {
            this.host.main.startSyncThreads();
        }
        this.host.popStateOrDefault(true, true);
    }


    @Override
    public final void hide() {
        // Swaps in a new empty list rather than clearing the old one.
        this.host.renderContext.controlFrameTask.entries = new ArrayList();
        View view = this.effectView;
        if (view != null) {
            this.host.main.overlayLayout.removeView(view);
        }
        this.host.main.startAutoSave(this.host.main);
    }

    @Override
    public final void onDestroy() {
        // Only a second pointer that is down (id above -1) moves the camera.
        TouchPoint touchPoint = ModelScreen.secondTouch;
        if (touchPoint.id > -1) {
            float f = touchPoint.x;
            float f2 = touchPoint.lastX;
            // Horizontal drag is scaled by -200 over screen width, then 0.1 times its square with
            // the same sign is added, so larger drags turn faster. Example: a 50 px drag on a 1000
            // px wide screen gives f4 = -10, and updateCamera receives -10 - 10 = -20.
            float f4 = (f - f2) * -200.0f / RenderState.screenWidth;
            float f5 = (touchPoint.y - touchPoint.lastY) * 200.0f / RenderState.screenHeight;
            RenderState.updateCamera(((f4 * f4) * 0.1f * Math.signum(f4)) + f4, f5);
            // Copying the last sample back into x and y uses up this delta, so the same movement
            // is not applied twice.
            touchPoint.x = touchPoint.lastX;
            touchPoint.y = touchPoint.lastY;
        }
    }

    @Override
    public final void show(final BaseTouchHandler parent) {
        super.show(parent);
        this.host.renderContext.gameFrameTask.entries = new ArrayList();
        this.effectView = ViewHelper.inflateInto(this.host.main, R.layout.activity_effect_setting);
        ((Button) this.host.activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting)).setOnClickListener(new SunDialogClickListener(this, 0));
        ((Button) this.host.activity.overlayLayout.findViewById(R.id.btn_ssao)).setOnClickListener(new ClickDispatcher5(this, 1));
        CheckBox checkBox = (CheckBox) this.effectView.findViewById(R.id.chk_enable);
        // The box is checked only when lightParams[0] is exactly 1.0.
        checkBox.setChecked(Scene.instance.lightParams[0] == 1.0f);
        checkBox.setOnCheckedChangeListener(CheckChangeAdapter.weightToggle);
        // The fog checkbox, the three value buttons and the colour button below all read and write
        // this one DrawParams instance.
        final DrawParams drawParams = Scene.buffering.pickState;
        CheckBox checkBox2 = (CheckBox) this.effectView.findViewById(R.id.ch_isFogOn);
        checkBox2.setChecked(drawParams.enabled);
        checkBox2.setOnCheckedChangeListener(new CheckChangeListener2(drawParams, 0));
        // Fog max and min share the range 0 to 1000 with step 0.01; intensity below uses 0 to 1
        // with step 0.001.
        ValueButton.fromView(0.0f, 1000.0f, 0.01f, 10, this.effectView, R.id.btn_fogMax, new LevelValueGetter(drawParams), new DistanceSetter(drawParams));
        ValueButton.fromView(0.0f, 1000.0f, 0.01f, 10, this.effectView, R.id.btn_fogMin, new ValueWrapper(drawParams), new ValueListProvider(drawParams));
        ValueButton.fromView(0.0f, 1.0f, 0.001f, 100, this.effectView, R.id.btn_intensivity, new FloatValueProvider(drawParams, 0), new ValueForwarder(drawParams, 0));
        this.effectView.findViewById(R.id.btn_fog_rgb).setOnClickListener(new ClickDispatcher2(this, drawParams, 2));
    }


    @Override
    public final void onEnter() {
        handleTouchDown();
    }

    @Override
    public final void endDrag() {
        clearPointers();
    }
}
