/*
 * A touch state of the model screen: a touch first checks the shared ModelScreen.mode and subMode,
 * which can swap or push another state, open the numpad for a size field, or pick at the pointer
 * before falling back to the SelectionMode handling. show and hide switch the editor's views,
 * tools and FPS display on and off together, and show also sets SceneRenderer.shadowEnabled, which
 * opens the subMode 5 to 7 branches of onEnter. Each frame re-centres RenderState.defaultStyle on
 * MeshEditor.lastPosition and requests a rebuild. Because the modes are static fields, whichever
 * screen last set them decides where the next touch goes.
 */
package app.ui;

import android.view.View;

import app.files.SoundManager;
import app.files.Style;
import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import app.mesh2.PivotMoveTool;
import app.tasks.EditMode;
import app.render.WorldRenderer;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;

import java.util.Objects;

public class RepeatBaseState extends BaseEditor {
    /** The session state a recording state (MechanicCreateState) covers and forwards to. */
    public RepeatBaseState repeatHandler;

    public void onUpdate() {
    }


    @Override
    public void onEnter() {
        // shadowEnabled is set by show and not cleared by hide, so after a show subModes 5, 6 and
        // 7 each switch to their own state and give the current renderer a fresh instance id and
        // selection mode 3, 2 or 1.
        if(SceneRenderer.shadowEnabled)
        {
            if(ModelScreen.mode == 0 && ModelScreen.subMode == 5)
            {
                SoundManager.playSound(8);
                this.host.switchState(new ViewControl(this.host));
                final MeshEditor editor = this.host.currentRenderer;
                // The shared counter is bumped before it is read, so each switch gets a new id; a
                // count of 4 gives the editor id 5.
                final int instanceCount = ++MeshEditor.instanceCount;
                editor.instanceId = instanceCount;
                editor.selectMode(3);
                return;
            }
            if(ModelScreen.mode == 0 && ModelScreen.subMode == 6)
            {
                SoundManager.playSound(8);
                this.host.switchState(new CameraGestureHandler(this.host));
                final MeshEditor editor = this.host.currentRenderer;
                final int instanceCount = ++MeshEditor.instanceCount;
                editor.instanceId = instanceCount;
                editor.selectMode(2);
                return;
            }
            if(ModelScreen.mode == 0 && ModelScreen.subMode == 7)
            {
                SoundManager.playSound(8);
                this.host.switchState(new SwipeControlScene(this.host));
                final MeshEditor editor2 = this.host.currentRenderer;
                final int instanceCount = ++MeshEditor.instanceCount;
                editor2.instanceId = instanceCount;
                editor2.selectMode(1);
                return;
            }
        }
        // subMode 4 pushes a pivot tool page: ModelEditState when ObjectSettingView.renderTick is
        // 3, ToolPage otherwise.
        if(ModelScreen.mode == 0 && ModelScreen.subMode == 4)
        {
            SoundManager.playSound(8);
            if(ObjectSettingView.renderTick == 3)
            {
                final ModelEditState editState = new ModelEditState(this.host);
                // Without a current renderer the host shows its error and resets, yet the state is
                // still pushed; with one, a PivotMoveTool wraps it and becomes both the overlay
                // layer and the current renderer, while the page keeps the wrapped editor.
                if (editState.host.currentRenderer == null) {
                    editState.host.showErrorAndReset();
                } else {
                    editState.model = editState.host.currentRenderer;
                    final PivotMoveTool pivotTool = new PivotMoveTool(editState.host.activity, editState.model);
                    editState.host.renderContext.overlayLayer = pivotTool;
                    editState.host.currentRenderer = pivotTool;
                }
                this.host.pushState(editState, true);
                return;
            }
            final ToolPage toolPage = new ToolPage(this.host);
            if (toolPage.host.currentRenderer == null) {
                toolPage.host.showErrorAndReset();
            } else {
                toolPage.meshEditor = toolPage.host.currentRenderer;
                final PivotMoveTool pivotTool = new PivotMoveTool(toolPage.host.activity, toolPage.meshEditor);
                toolPage.host.renderContext.overlayLayer = pivotTool;
                toolPage.host.currentRenderer = pivotTool;
            }
            this.host.pushState(toolPage, true);
            return;
        }
        // Modes 9, 10 and 11 with subMode 0 or below edit the X, Y and Z size; the touch ends here
        // even when the size field is hidden.
        if(ModelScreen.mode >= 9 && ModelScreen.subMode < 1 && ModelScreen.mode <= 11)
        {
            // Only while the X size field shows: the translation is reset, the numpad state is
            // pushed, and it is told the axis (0 to 2) and the field to fill.
            if (this.host.uiBinding.sizeXValue.getVisibility() == View.VISIBLE) {
                SoundManager.playSound(8);
                WorldRenderer.setIdentityTranslation(0.0f, 0.0f);
                this.host.pushState(this.host.numpadState, false);
                if (ModelScreen.mode == 9) {
                    this.host.numpadState.beginInput(0, this.host.uiBinding.sizeXValue);
                }
                if (ModelScreen.mode == 10) {
                    this.host.numpadState.beginInput(1, this.host.uiBinding.sizeYValue);
                }
                if (ModelScreen.mode == 11) {
                    this.host.numpadState.beginInput(2, this.host.uiBinding.sizeZValue);
                }
            }
            return;
        }
        final ModelScreen host = this.host;
        final int n = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);final int n2 = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
        // The pick is kept in stepCounter. A pick from -33 to -1 counts as no hit and leads to the
        // repeat state; -5 pushes it, while 2 or -40 goes straight to the base handling.
        final int pick = host.pickAt(n, n2);
        ModelScreen.stepCounter = pick;
        final boolean b = pick >= 0 || pick < -33;

        if (!b) {
            SoundManager.playSound(8);
            BaseTouchHandler currentState = this.host.currentState;
            ModelScreen.RepeatTask repeatState = this.host.repeatState;
            // When the repeat state is already current the touch ends here, so it is not pushed
            // twice and the base handling is skipped.
            if (currentState == repeatState) {
                return;
            }
            this.host.pushState(repeatState, false);
        }


        super.onEnter();
    }

    @Override
    public final void onFrame() {
        synchronized (this) {}

        // Throws NullPointerException at once when the host has no UI binding.
        Objects.requireNonNull(this.host.uiBinding);
        // radius is the camera distance to the last editor position, the tint holds its
        // coordinates, and shadow, outline and thickness are zeroed before the rebuild flag is
        // set.
        RenderState.defaultStyle.radius = SceneRenderer.distanceToTarget(MeshEditor.lastPosition);
        Style style = RenderState.defaultStyle;
        float[] fArr = style.tint;
        float[] fArr2 = MeshEditor.lastPosition;
        fArr[0] = fArr2[0];
        fArr[1] = fArr2[1];
        fArr[2] = fArr2[2];
        style.shadow = 0.0f;
        style.outline = 0.0f;
        style.thickness = 0.0f;
        RenderState.needsRebuild = true;
    }





    @Override
    public void hide() {
        // Hides the same views show reveals (1 to 4, 11 and 69), the tools and the FPS display;
        // shadowEnabled stays set.
        super.hide();
        this.host.activity.setViewVisible(11, false);
        this.host.activity.setViewVisible(2, false);
        this.host.activity.setViewVisible(1, false);
        this.host.activity.setViewVisible(3, false);
        this.host.activity.setViewVisible(4, false);
        SceneRenderer.showFps = false;
        this.host.setToolsVisible(false);
        this.host.activity.setViewVisible(69, false);
    }


    @Override
    public void show(BaseTouchHandler parent) {
        // The id arrays are filled before the base show runs; idsE comes from the current edit
        // mode's tools.
        this.idsD = new int[]{690, 691, 692};
        this.idsE = EditMode.currentMode.getToolIds();
        super.show(parent);
        SceneRenderer.showFps = true;
        SceneRenderer.shadowEnabled = true;
        // The editor views come back only while the Y size field is hidden; the back button is set
        // to GONE and then VISIBLE in turn.
        if (this.host.uiBinding.sizeYValue.getVisibility() != View.VISIBLE) {
            this.host.uiBinding.backButton.setVisibility(View.GONE);
            this.host.uiBinding.backButton.setVisibility(View.VISIBLE);
            this.host.setToolsVisible(true);
            this.host.activity.setViewVisible(69, true);
            this.host.activity.setViewVisible(2, true);
            this.host.activity.setViewVisible(1, true);
            this.host.activity.setViewVisible(3, true);
            this.host.activity.setViewVisible(4, true);
            this.host.activity.setViewVisible(11, true);
        }
    }



    public RepeatBaseState(ModelScreen ctx) {
        super(ctx);
    }

    @Override
    public void onSelect() {

    }
}
