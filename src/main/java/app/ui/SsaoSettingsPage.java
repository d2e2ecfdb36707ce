/*
 * A settings screen that inflates the activity_setting_ssao layout into the activity overlay on
 * show and binds its controls, several of them to the scene's lightParams array. hide removes the
 * panel and restores the renderer task recorded when the page was built or shown. A pick gesture
 * selects an object by id. onDestroy turns the camera by however far the second pointer has moved
 * since its last call.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import com.solrifen.a3dmappro.R;

import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import tasks.SceneRenderer;
import app.files.Style;
import graphics.render.Renderer;
import app.mesh.RenderState;
import app.scene.Scene;
import app.tasks.StaticTask;

public final class SsaoSettingsPage extends BaseTouchHandler {

    /**
     * Holds the same array object as the scene's lightParams, not a copy. The drag controls are
     * given slots 1, 3 and 4, and slot 0 sets the enable checkbox.
     */
    public final float[] paramValues;

    public View panel = null;
    public float savedRadius;
    public Renderer cachedState;

    public SsaoSettingsPage(ModelScreen host, Scene scene) {
        super(host);
        Style.copy(RenderState.cameraTransform);
        this.cachedState = host.renderContext.activeTask;
        this.paramValues = scene.lightParams;
    }

    @Override
    public synchronized void pauseScene() {
        super.pauseScene();
    }

    @Override
    public void onSelect() {
        // pickMode is 1 only around the pickAt call and is reset to 0 afterwards. An id of 0 or
        // below selects nothing.
        SceneRenderer.pickMode = 1;
        int id = host.pickAt(
                (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex),
                (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex));
        if (id > 0) {
            RenderState.selected = id;
            host.selectTarget(id, false);
        }
        SceneRenderer.pickMode = 0;

    }

    @Override
    public void hide() {
        super.hide();
        host.uiBinding.backButton.setText("<<<");
        if (panel != null) {
            host.activity.overlayLayout.removeView(panel);
        }
        host.activity.hideSystemUi(host.uiBinding);
        // Puts back the active task recorded by show, or by the constructor if show never ran.
        host.renderContext.activeTask = cachedState;
    }

    @Override
    public void onDestroy() {
        TouchPoint v = ModelScreen.secondTouch;
        // An id of -1 means the second pointer is not down, and the camera stays put.
        if (v.id > -1) {
            // The drag is scaled so a full screen width or height maps to 200 units, with X
            // negated. X also gets an extra 0.1·x² term that keeps its sign, so distX 10 becomes
            // 20 and -10 becomes -20.
            float distX = (v.lastX - v.x) * -200f / RenderState.screenWidth;
            float distY = (v.lastY - v.y) * 200f / RenderState.screenHeight;
            RenderState.updateCamera(distX + distX * distX * 0.1f * Math.signum(distX), distY);
            // Moving last to current means the next call sees only new motion, so the same
            // movement never turns the camera twice.
            v.lastX = v.x;
            v.lastY = v.y;
        }
    }

    @Override
    public void show(BaseTouchHandler previous) {
        this.layerIds = new int[]{270};
        super.show(previous);
        panel = ViewHelper.inflateInto(host.activity, R.layout.activity_setting_ssao);
        bindControls();
        host.activity.setViewVisible(33, false);
        host.uiBinding.backButton.setText("<<<");
        host.uiBinding.sidePanel.setVisibility(View.INVISIBLE);
        SceneRenderer.needsRedraw = true;
        // Records the active task after the panel is set up, for hide to restore.
        cachedState = host.renderContext.activeTask;
    }

    public void bindControls() {
        StaticTask refresh = StaticTask.ON_REFRESH;
        savedRadius = Scene.instance.marker;
        View p = panel;
        // The getter and the setter both use code 1 with this page as owner.
        ValueSourceWrapper getter = new ValueSourceWrapper(this, 1);
        FloatValueListener setter = new FloatValueListener(this, 1);
        View textureSizeButton = p.findViewById(R.id.btn_textureSize);
        // Range 64 to 4096 in steps of 1; the top of the range is labelled "Auto" and the bottom
        // has no label.
        ValueButton sso = new ValueButton(64f, 4096f, 1f, 1,
                textureSizeButton, getter, setter);
        sso.maxLabel = "Auto";
        sso.minLabel = "";
        sso.updateLabel(textureSizeButton);
        View btnTextureSizeApply = panel.findViewById(R.id.btn_textureSize_apply);
        btnTextureSizeApply.setOnClickListener(new ClickDispatcher5(this, 3));
        View btnFar = panel.findViewById(R.id.btn_far);
        // Bound to slot 1 of paramValues. StaticTask.ON_REFRESH is passed to every drag control on
        // this page.
        btnFar.setOnTouchListener(new ViewHelper.ButtonDragListener(paramValues, 1, btnFar,
                1.0f, 100f, 10f, 0.1f, refresh));
        View btnRand = panel.findViewById(R.id.btn_rand);
        btnRand.setOnClickListener(new SimpleClickListener(this, 2));
        CheckBox chkBlackwhite = (CheckBox) panel.findViewById(R.id.chk_blackwhite);
        chkBlackwhite.setOnCheckedChangeListener(new CheckChangeListener2(this, 2));
        View grs = panel.findViewById(R.id.grs_radius);
        grs.setOnTouchListener(new ViewHelper.ButtonDragListener(paramValues, 3, grs,
                100f, 10f, 0.01f, 0.001f, refresh));
        View grsIntensity = panel.findViewById(R.id.grs_intensity);
        grsIntensity.setOnTouchListener(new ViewHelper.ButtonDragListener(paramValues, 4, grsIntensity,
                100f, 5f, 0.01f, 0.001f, refresh));
        View btnReset = panel.findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new MultiClickListener3(this, 4));
        CheckBox chkEnable = (CheckBox) panel.findViewById(R.id.chk_enable);
        // Checked only when slot 0 is exactly 1.0. The state is set before the listener is
        // attached, so this initial setChecked doesn't reach CheckedChangeListener.
        chkEnable.setChecked(paramValues[0] == 1.0f);
        chkEnable.setOnCheckedChangeListener(new CheckedChangeListener(this));

    }

    @Override
    public void onEnter() {
        this.handleTouchDown();
    }

    @Override
    public void endDrag() {
        clearPointers();
    }
}
