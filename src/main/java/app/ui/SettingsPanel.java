/*
 * Shows a settings overlay whose controls write into a shared float array, and routes touch input
 * on the 3D view while the overlay is open. The constructor and show() remember the render
 * context's fallback renderer, and hide() puts it back after removing the inflated panel. Touch
 * handling depends on the previous handler: coming from LightSettingsScreen, new pointers are
 * recorded as the second or third touch, and onDestroy() turns the second touch's movement into a
 * view rotation, while from other screens it moves the camera. onSelect() picks the object under
 * the pointer and selects it in the host.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import app.files.Style;
import app.mesh.RenderState;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import com.solrifen.a3dmappro.R;
import graphics.render.Renderer;
import tasks.SceneRenderer;

public final class SettingsPanel extends BaseTouchHandler {

    /**
     * The caller's settings array, edited in place. Slot 0 is the enable check and slot 5 the
     * smooth check, each on above 0.99; slot 4 is the base scale; slots 1, 6 and 12 to 15 belong
     * to the drag buttons.
     */
    public final float[] values;

    public float baseScale;
    public View panelView = null;
    /**
     * The fallback renderer from when this panel was constructed or last shown; hide() restores
     * it.
     */
    public Renderer savedBinding;

    public SettingsPanel(ModelScreen host, float[] settings) {
        super(host);
        this.values = settings;
        Style.copy(RenderState.cameraTransform);
        this.savedBinding = host.renderContext.fallbackTask;
    }

    @Override
    public final synchronized void pauseScene() {
        super.pauseScene();
    }

    /**
     * From LightSettingsScreen, a new pointer that maps to a normalized point is stored as a
     * touch. It becomes the third touch if a second touch is already down; otherwise it becomes
     * the second touch, and targetTouch starts at the same pixel. Nothing happens when the mapping
     * fails or a third touch is already held. From any other screen, this is a normal touch-down.
     */
    @Override
    public final void onEnter() {
        if (this.previous.getClass() == LightSettingsScreen.class) {
            float[] coords = new float[2];
            if (!this.host.toNormalizedPoint(ModelScreen.pointerIndex, coords)) {
                return;
            }
            if (ModelScreen.thirdTouch.id > -1) {
                return;
            }
            TouchPoint second = ModelScreen.secondTouch;
            if (second.id > -1) {
                ModelScreen.thirdTouch.id = ModelScreen.savedTarget;
                ModelScreen.thirdTouch.x = (int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                ModelScreen.thirdTouch.y = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
            }
            TouchPoint second2 = ModelScreen.secondTouch;
            if (second2.id < 0) {
                second2.id = ModelScreen.savedTarget;
                TouchPoint target = ModelScreen.targetTouch;
                second2.x = target.x = (int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                second2.y = target.y = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
                return;
            }
            return;
        }
        handleTouchDown();
    }

    @Override
    public final void onSelect() {
        // pickMode is 1 only for the pick and returns to 0 after it; only a result above 0 is
        // stored as the picked id and selected in the host.
        SceneRenderer.pickMode = 1;
        ModelScreen modelScreen = this.host;
        int pickResult = modelScreen.pickAt(
                (int) modelScreen.lastMotionEvent.getX(ModelScreen.pointerIndex),
                (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex));
        if (pickResult > 0) {
            RenderState.pickedId = pickResult;
            this.host.selectTarget(pickResult, false);
        }
        SceneRenderer.pickMode = 0;
    }

    @Override
    public final void hide() {
        super.hide();
        this.host.uiBinding.backButton.setText("<<<");
        View view = this.panelView;
        if (view != null) {
            this.host.activity.overlayLayout.removeView(view);
        }
        ModelScreen modelScreen = this.host;
        modelScreen.activity.hideSystemUi(modelScreen.uiBinding);
        this.host.renderContext.fallbackTask = savedBinding;
    }

    /**
     * Turns the second touch's movement since its last position into screen-relative deltas: x is
     * scaled by -200 over the width and given a signed quadratic boost, and y is scaled by 200
     * over the height. Example: a 50 px drag on a 1000 px wide screen gives deltaX = -10 and
     * adjusted = -10 - 10 = -20. From LightSettingsScreen, the raw pixel deltas times 0.1 rotate
     * the view instead. Either way, the touch is reset to its last position so the same movement
     * is not applied twice.
     */
    @Override
    public final void onDestroy() {
        TouchPoint second = ModelScreen.secondTouch;
        if (second.id > -1) {
            float deltaX = ((second.x - second.lastX) * -200.0f) / RenderState.screenWidth;
            float deltaY = ((second.y - second.lastY) * 200.0f) / RenderState.screenHeight;
            float adjusted = Math.signum(deltaX) * (deltaX * deltaX * 0.1f) + deltaX;
            float dx = second.x - second.lastX;
            float dy = second.y - second.lastY;
            if (this.previous.getClass() == LightSettingsScreen.class) {
                RenderState.rotateView(dx * -0.1f * 1.0f, dy * 0.1f * 1.0f);
            } else {
                RenderState.updateCamera(adjusted, deltaY);
            }
            second.x = second.lastX;
            second.y = second.lastY;
        }
    }

    @Override
    public final synchronized void handleDrag() {
        super.handleDrag();
    }

    /**
     * The layer is set before the base show(), and the fallback renderer is captured again here,
     * replacing the constructor's capture.
     */
    @Override
    public final void show(BaseTouchHandler previous) {
        this.layerIds = new int[]{270};
        super.show(previous);
        this.panelView = ViewHelper.inflateInto(this.host.activity, R.layout.activity_setting_shadow);
        setupControls(previous);
        this.host.activity.setViewVisible(33, false);
        this.host.uiBinding.backButton.setText("<<<");
        this.host.uiBinding.overlayPanel.setVisibility(View.INVISIBLE);
        SceneRenderer.needsRedraw = false;
        this.savedBinding = this.host.renderContext.fallbackTask;
    }

    /**
     * Wires each control to one slot of values or to a listener on this panel. baseScale keeps
     * slot 4 as it was when the controls were built, and the texture size button is built with the
     * bounds 64 and 8192.
     */
    public final void setupControls(final BaseTouchHandler previous) {
        this.panelView.findViewById(R.id.btn_qwestionVideo).setOnClickListener(new ClickDispatcher3(this, 7));
        final NoOpRunnable postAction = NoOpRunnable.INSTANCE;
        this.baseScale = values[4];
        final View panel = this.panelView;
        final int viewId = R.id.btn_textureSize;
        ValueButton.fromView(64.0f, 8192.0f, 2.0f, 1, panel, viewId,
                new FloatValueProvider(this, 1),
                new ValueForwarder(this, 1));

        View applyButton = this.panelView.findViewById(R.id.btn_textureSize_apply);
        applyButton.setOnClickListener(new ActionClickListener4(this, 5));

        // Each drag button edits the slot passed as its second argument: near 12, far 13, radius
        // 14, distance 15, intensity 1 and tuning 6.
        final View nearRangeSpinner = this.panelView.findViewById(R.id.btn_near);
        nearRangeSpinner.setOnTouchListener(new ViewHelper.ButtonDragListener(this.values, 12, nearRangeSpinner, 10.0f, 100.0f, 0.1f, 0.1f, postAction));
        final View farRangeSpinner = this.panelView.findViewById(R.id.btn_far);
        farRangeSpinner.setOnTouchListener(new ViewHelper.ButtonDragListener(this.values, 13, farRangeSpinner, 1.0f, 1000.0f, 1.0f, 0.05f, postAction));
        final View radiusSpinner = this.panelView.findViewById(R.id.grs_radius);
        radiusSpinner.setOnTouchListener(new ViewHelper.ButtonDragListener(this.values, 14, radiusSpinner, 1.0f, 1000.0f, 1.0f, 0.05f, postAction));
        final View distanceSpinner = this.panelView.findViewById(R.id.btn_Distance);
        distanceSpinner.setOnTouchListener(new ViewHelper.ButtonDragListener(this.values, 15, distanceSpinner, 1.0f, 1000.0f, 1.0f, 0.05f, postAction));
        final View intensitySpinner = this.panelView.findViewById(R.id.grs_intensity);
        intensitySpinner.setOnTouchListener(new ViewHelper.ButtonDragListener(this.values, 1, intensitySpinner, 100.0f, 1.1f, -1.1f, 0.001f, postAction));
        final View filterSpinner = this.panelView.findViewById(R.id.btn_tuning);
        filterSpinner.setOnTouchListener(new ViewHelper.ButtonDragListener(this.values, 6, filterSpinner, 10000.0f, 1.0f, 0.00001f, 0.00001f, postAction));

        View resetButton = this.panelView.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new ResetMatrixClickListener(this, previous));

        CheckBox shadowCheck = (CheckBox) this.panelView.findViewById(R.id.chk_enable);
        // The checkboxes start from their stored slots, and a value above 0.99 counts as checked.
        shadowCheck.setChecked(this.values[0] > 0.99f);
        shadowCheck.setOnCheckedChangeListener(new CheckedChangeListener2(this, 1));

        CheckBox fogCheck = (CheckBox) this.panelView.findViewById(R.id.chk_smooth);
        fogCheck.setChecked(this.values[5] > 0.99f);
        fogCheck.setOnCheckedChangeListener(new CheckChangeListener(this));
    }

    @Override
    public final void endDrag() {
        // Ending a drag clears the tracked pointers.
        clearPointers();
    }
}
