package app.ui;

import android.view.View;

import app.files.SoundManager;
import app.files.Style;
import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import app.mesh2.PivotMoveTool;
import app.tasks.EditMode;
import camera.CameraMotion;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;

import java.util.Objects;

public class GameplayScreen extends BaseEditor {


    @Override
    public void onEnter() {
        // Submodes 5, 6 and 7 apply only while shadowEnabled is set. show() always sets it.
        if(SceneRenderer.shadowEnabled)
        {
            if(AppContext2.mode == 0 && AppContext2.subMode == 5)
            {
                SoundManager.playSound(8);
                this.host.switchState(new ViewControl(this.host));
                final MeshEditor editor = this.host.currentRenderer;
                // Each switch takes a fresh id from the shared counter, so every editor session
                // gets its own instanceId.
                final int instanceCount = ++MeshEditor.instanceCount;
                editor.instanceId = instanceCount;
                editor.selectMode(3);
                return;
            }
            if(AppContext2.mode == 0 && AppContext2.subMode == 6)
            {
                SoundManager.playSound(8);
                this.host.switchState(new CameraGestureHandler(this.host));
                final MeshEditor editor = this.host.currentRenderer;
                final int instanceCount = ++MeshEditor.instanceCount;
                editor.instanceId = instanceCount;
                editor.selectMode(2);
                return;
            }
            if(AppContext2.mode == 0 && AppContext2.subMode == 7)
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
        if(AppContext2.mode == 0 && AppContext2.subMode == 4)
        {
            SoundManager.playSound(8);
            // When renderTick is 3, model edit mode is used, otherwise the tool page. Both install
            // a PivotMoveTool as the overlay and as the current renderer.
            if(ObjectSettingView.renderTick == 3)
            {
                final ModelEditState editState = new ModelEditState(this.host);
                if (editState.host.currentRenderer == null) {
                    // With no current renderer, an error is shown, but the state is still pushed.
                    editState.host.showErrorAndReset();
                } else {
                    editState.model = editState.host.currentRenderer;
                    final PivotMoveTool pivotTool = new PivotMoveTool(editState.host.main, editState.model);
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
                toolPage.tool = toolPage.host.currentRenderer;
                final PivotMoveTool pivotTool = new PivotMoveTool(toolPage.host.main, toolPage.tool);
                toolPage.host.renderContext.overlayLayer = pivotTool;
                toolPage.host.currentRenderer = pivotTool;
            }
            this.host.pushState(toolPage, true);
            return;
        }
        // Modes 9 to 11 with a submode below 1 open the numpad, and only while the menu panel is
        // visible. Mode 9 binds slot 0, mode 10 slot 1, and mode 11 slot 2.
        if(AppContext2.mode >= 9 && AppContext2.subMode < 1 && AppContext2.mode <= 11)
        {
            if (this.host.uiBinding.menuPanel.getVisibility() == View.VISIBLE) {
                SoundManager.playSound(8);
                CameraMotion.setIdentityTranslation(0.0f, 0.0f);
                this.host.pushState(this.host.numpadState, false);
                if (AppContext2.mode == 9) {
                    this.host.numpadState.bindDigit(0, this.host.uiBinding.numpadA);
                }
                if (AppContext2.mode == 10) {
                    this.host.numpadState.bindDigit(1, this.host.uiBinding.numpadB);
                }
                if (AppContext2.mode == 11) {
                    this.host.numpadState.bindDigit(2, this.host.uiBinding.numpadC);
                }
            }
            return;
        }
        final AppContext2 host = this.host;
        final int n = (int) host.lastMotionEvent.getX(AppContext2.pointerIndex);final int n2 = (int) this.host.lastMotionEvent.getY(AppContext2.pointerIndex);
        final int pick = host.pick(n, n2);
        // The raw pick result is kept for other readers, even when it counts as a miss.
        AppContext2.stepCounter = pick;
        // Picks from -33 to -1 count as a miss. Any other value counts as a hit.
        final boolean b = pick >= 0 || pick < -33;

        if (!b) {
            SoundManager.playSound(8);
            BaseScreen currentState = this.host.currentState;
            AppContext2.RepeatTask repeatState = this.host.repeatState;
            // A miss while repeatState is already current returns here and skips super.onEnter().
            if (currentState == repeatState) {
                return;
            }
            this.host.pushState(repeatState, false);
        }


        super.onEnter();
    }

    @Override
    public final void onFrame() {
        // Waits for any thread holding this screen's monitor before changing the shared style.
        synchronized (this) {}

        Objects.requireNonNull(this.host.uiBinding);
        // The default style is centered on the last mesh position, with a radius equal to that
        // position's distance from the target.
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
        // Marks the render state for rebuild so the style changes take effect.
        RenderState.needsRebuild = true;
    }





    @Override
    public void hide() {
        super.hide();
        // Hides the same views that show() made visible.
        this.host.main.setViewVisible(11, false);
        this.host.main.setViewVisible(2, false);
        this.host.main.setViewVisible(1, false);
        this.host.main.setViewVisible(3, false);
        this.host.main.setViewVisible(4, false);
        SceneRenderer.showFps = false;
        this.host.setToolsVisible(false);
        this.host.main.setViewVisible(69, false);
    }


    @Override
    public void show(BaseScreen parent) {
        // idsD and idsE are assigned before super.show(parent) runs.
        this.idsD = new int[]{690, 691, 692};
        this.idsE = EditMode.currentMode.getToolbarIds();
        super.show(parent);
        SceneRenderer.showFps = true;
        SceneRenderer.shadowEnabled = true;
        // The toolbar views are shown only when numpad B is not visible.
        if (this.host.uiBinding.numpadB.getVisibility() != View.VISIBLE) {
            this.host.uiBinding.backButton.setVisibility(View.GONE);
            this.host.uiBinding.backButton.setVisibility(View.VISIBLE);
            this.host.setToolsVisible(true);
            this.host.main.setViewVisible(69, true);
            this.host.main.setViewVisible(2, true);
            this.host.main.setViewVisible(1, true);
            this.host.main.setViewVisible(3, true);
            this.host.main.setViewVisible(4, true);
            this.host.main.setViewVisible(11, true);
        }
    }



    public GameplayScreen(AppContext2 ctx) {
        super(ctx);
    }

    @Override
    public void onSelect() {

    }
}
