/*
 * Touch handler state on a ModelScreen that turns gestures into rotations of the current
 * MeshEditor and commits the edit when the state is left. Pointer moves and pointer ups rotate by
 * a fixed 90 when a target touch is set, and otherwise by the viewport's step for that axis.
 * onDestroy applies rotation from the second touch's travel for three step counter values.
 * onDetach either records the rotation in the last generated Mechanism and rotates the geometry
 * back, or reports the rotation and applies it as a move command. show and hide toggle the overlay
 * panel, the main buttons and view 83.
 */
package app.ui;

import android.view.View;

import app.ads.AdHelper;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import app.render.EditRecord;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;

public final class CameraGestureHandler extends ThreadStartPage {
    public CameraGestureHandler(ModelScreen modelScreen) {
        super(modelScreen);
    }

    @Override
    public final void onPointerMove(int i, float dx, float dy) {
        MeshEditor meshEditor = this.screen.currentRenderer;
        // Rotates about axis 1 by i steps. For example, i = 2 with a target set gives 180; without
        // a target it gives twice angleStepFor(1).
        meshEditor.rotateAxis(1, ((float) i) * (ModelScreen.isTargetSet() ? 90.0f : meshEditor.viewport.settings.angleStepFor(1)));
    }

    @Override
    public final void onPointerUp(int i, float dx, float dy) {
        MeshEditor meshEditor = this.screen.currentRenderer;
        // Mostly vertical drags (|dx| < |dy|) rotate axis 0, signed by dy; all others rotate axis
        // 2, signed opposite to dx. For example, dx = 5, dy = -10, i = 1 and no target give axis 0
        // and an angle of -angleStepFor(0).
        meshEditor.rotateAxis((Math.abs(dx) < Math.abs(dy)) ? 0 : 2, ((float) i) * (ModelScreen.isTargetSet() ? 90.0f : ((Math.abs(dx) < Math.abs(dy)) ? meshEditor.viewport.settings.angleStepFor(0) : meshEditor.viewport.settings.angleStepFor(2))) * ((Math.abs(dx) < Math.abs(dy)) ? Math.signum(dy) : -Math.signum(dx)));
    }

    @Override
    public final synchronized void pauseScene() {
        // A selection job starts only when MeshEditor.dirty is set; the renderer is closed in
        // either case.
        if (MeshEditor.dirty) {
            MeshEditor meshEditor = this.screen.currentRenderer;
            MeshEditOps.startSelectionJob(meshEditor.scene, meshEditor.shells);
        }
        this.screen.closeRenderer(true);
    }

    @Override
    public final void onDetach() {
        MeshEditor meshEditor = this.screen.currentRenderer;
        // With a pending generated Mechanism, the rotation is stored in it as a type 2 mechanism
        // with its length, axis, start position and priority. The selected geometry is then
        // rotated by the negated total.
        if (Mechanism.lastGenerated != null) {
            Mechanism.lastGenerated.type = 2;
            Mechanism.lastGenerated.consumed = true;
            Mechanism.lastGenerated.length = GeometryUtils.truncate2(meshEditor.undoState.total);
            Mechanism.lastGenerated.axisIndex = meshEditor.undoState.axis;
            Mechanism.lastGenerated.startMatrix = meshEditor.activeTarget.position.clone();
            Mechanism.lastGenerated.boundSprite = meshEditor.activeTarget.getPriority();
            Mechanism.replaceMechanism(meshEditor.scene, meshEditor.shells, Mechanism.lastGenerated);
            AdHelper.rotateAroundAxis(meshEditor.scene, meshEditor.undoState.axis, -meshEditor.undoState.total, meshEditor.activeTarget, meshEditor.selectedVertices, meshEditor.selectedRegions);
            // A fresh EditRecord resets the axis and total for the next gesture. This branch
            // returns without calling reportRotation or applyAction.
            meshEditor.undoState = new EditRecord();
            meshEditor.syncTransform(null);
            return;
        }
        meshEditor.syncTransform(null);
        meshEditor.reportRotation();
        meshEditor.rotation = new float[3];
        // A negative axis means no rotation was recorded, so no move command is applied.
        if (meshEditor.undoState.axis > -1) {
            meshEditor.applyAction(UndoManager.moveObjectsCmd, meshEditor.undoState.axis, meshEditor.undoState.total);
        }
        meshEditor.undoState = new EditRecord();
    }

    @Override
    public final void hide() {
        super.hide();
        this.screen.uiBinding.overlayPanel.setVisibility(View.GONE);
        // The main buttons keep their layout space while hidden.
        this.screen.uiBinding.mainButtons.setVisibility(View.INVISIBLE);
        this.screen.activity.setViewVisible(83, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each of -21, -22 and -23 selects an axis (0, 2 and 1). The angle is -0.1 times the touch
        // travel since the last frame, so x moving 20 units gives -2.
        if (ModelScreen.stepCounter == -21) {
            MeshEditor meshEditor = this.screen.currentRenderer;
            TouchPoint touch = ModelScreen.secondTouch;
            meshEditor.rotateAxisSnap((touch.x - touch.lastX) * -0.1f, RenderState.tempVector[2], 0);
            // Setting x back to lastX zeroes the travel, so the same movement is not applied again
            // on the next call.
            touch.x = touch.lastX;
        }
        if (ModelScreen.stepCounter == -22) {
            MeshEditor meshEditor2 = this.screen.currentRenderer;
            TouchPoint touch2 = ModelScreen.secondTouch;
            meshEditor2.rotateAxisSnap((touch2.x - touch2.lastX) * -0.1f, -RenderState.tempVector[0], 2);
            touch2.x = touch2.lastX;
        }
        if (ModelScreen.stepCounter == -23) {
            MeshEditor meshEditor3 = this.screen.currentRenderer;
            TouchPoint touch3 = ModelScreen.secondTouch;
            meshEditor3.rotateAxisSnap((touch3.y - touch3.lastY) * -0.1f, 1.0f, 1);
            touch3.y = touch3.lastY;
        }
    }

    @Override
    public final void onScroll(int i, float dx, int dy) {
        // Passes the scroll amount straight through as the angle, without the target snapping or
        // angle step used by the pointer callbacks.
        this.screen.currentRenderer.rotateAxis(i, dx);
    }

    @Override
    public final void show(BaseTouchHandler ms) {
        this.layerIds = new int[]{2204, 2203};
        super.show(ms);
        this.screen.activity.setViewVisible(83, true);
        // These renderer settings are static fields, so they change for every user of those
        // classes, not just this screen.
        ObjectSettingView.renderTick = 2;
        this.screen.uiBinding.overlayPanel.setVisibility(View.VISIBLE);
        this.screen.uiBinding.mainButtons.setVisibility(View.VISIBLE);
        SceneRenderer.shadowEnabled = true;
        SceneRenderer.pickMode = 3;
        SceneRenderer.viewMode = 3;
    }
}
