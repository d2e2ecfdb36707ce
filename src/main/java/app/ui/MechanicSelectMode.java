/*
 * Temporary selection mode for picking mechanic elements. The constructor snapshots the camera,
 * the active render task and the current selection; show swaps in the select-frame task, inflates
 * a two-button panel and, given a target, selects only it and aims the camera at it. hide restores
 * all three snapshots. Each tap toggles the element under the pointer and aims the camera at it.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import graphics.render.Renderer;

import app.edit.EditAction;
import app.files.SoundManager;
import app.files.Style;
import app.listeners.CopyClickListener;
import app.listeners.DeleteClickListener;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import tasks.SceneRenderer;

import java.util.ArrayList;

public final class MechanicSelectMode extends BaseEditor {
    public final SceneObject2 target;
    /**
     * Copied from RenderState.cameraTransform at construction and handed back to the camera in
     * hide.
     */
    public final Style savedCamera;
    /**
     * Elements selected when the mode was built; hide reselects them.
     */
    public final ArrayList<SceneObject2> savedSelection;
    /**
     * Render task active before show replaced it; restored in hide.
     */
    public final Renderer savedTask;
    public final EditAction action;
    public View panel = null;

    public MechanicSelectMode(ModelScreen modelScreen, EditAction editAction, SceneObject2 sceneObject2) {
        super(modelScreen);
        this.action = editAction;
        this.target = sceneObject2;
        this.savedCamera = Style.copy(RenderState.cameraTransform);
        this.savedTask = modelScreen.renderContext.activeTask;
        this.savedSelection = MeshEditOps.getSelectedElements(Scene.instance);
    }

    @Override
    public final void hide() {
        super.hide();
        this.screen.sceneView.modeButton.setText("<<<");
        View view = this.panel;
        if (view != null) {
            this.screen.activity.overlayLayout.removeView(view);
        }
        ModelScreen modelScreen = this.screen;
        modelScreen.activity.hideSystemUi(modelScreen.sceneView);
        this.screen.sceneView.setTargetCamera(this.savedCamera);
        // Whatever taps in this mode changed, the selection is put back to the saved list.
        MeshEditOps.selectElementList(Scene.instance, this.savedSelection, true);
        this.screen.renderContext.activeTask = this.savedTask;
    }

    @Override
    public final void onSelect() {
        int pickAtPointer = this.screen.pickAtPointer();
        if (pickAtPointer > 0) {
            SceneObject2 element = MeshEditOps.toggleElementById(Scene.instance, pickAtPointer, -1);
            // A null result leaves the status call and camera untouched.
            if (element != null) {
                this.screen.activity.startBackgroundTask(androidx.activity.result.a_2.a("Obj=").append(element.pickId).toString());
                this.screen.sceneView.setTargetCamera(element.getBounds(Scene.instance));
            }
        }
    }

    @Override
    public final void show(BaseTouchHandler baseTouchHandler) {
        this.layerIds = new int[]{270};
        super.show(baseTouchHandler);
        View inflateInto = ViewHelper.inflateInto(this.screen.activity, R.layout.activity_mechanic_select);
        this.panel = inflateInto;
        ((Button) inflateInto.findViewById(R.id.btn_get)).setOnClickListener(new DeleteClickListener(this, 6));
        ((Button) this.panel.findViewById(R.id.btn_clearall)).setOnClickListener(new CopyClickListener(this, 4));
        this.screen.activity.setViewVisible(33, false);
        this.screen.sceneView.modeButton.setText("<<<<");
        this.screen.sceneView.toolbar.setVisibility(View.INVISIBLE);
        RenderState.selectionScale = 1.0f;
        SceneRenderer.needsRedraw = true;
        SceneRenderer sceneRenderer = this.screen.renderContext;
        // Switches rendering to the select-frame task; the task captured in the constructor goes
        // back in hide.
        sceneRenderer.activeTask = sceneRenderer.selectFrameTask;
        SceneObject2 sceneObject2 = this.target;
        // Without a target the current selection and camera stay as they were.
        if (sceneObject2 != null) {
            Scene scene = Scene.instance;
            SoundManager.playSoundWithVolume(8, 1.1f);
            // Clears every selection first so the target ends up the only selected element, then
            // refreshes it and prepares render data.
            MeshEditOps.setAllSelected(scene, false, true);
            sceneObject2.selected = true;
            MeshEditOps.refreshElement(sceneObject2);
            FaceNormalRenderer.prepareAsync(scene);
            this.screen.sceneView.setTargetCamera(sceneObject2.getBounds(Scene.instance));
        }
    }
}
