/*
 * Touch page that drives the host's current MeshEditor. Drags become face moves when a target
 * touch exists (id above -1) and axis resizes otherwise. Leaving the page commits the pending edit
 * as an undo step, and onDestroy applies snap steps for gesture codes -31, -32 and -33. Static
 * state shared through ModelScreen (targetTouch, stepCounter, secondTouch) and MeshEditor (dirty,
 * toolMode) steers these branches. onDetach sets the dirty flag, and the next pauseScene reads it
 * to start a selection job.
 */
package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.R;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.mesh.RenderState;
import app.render.EditRecord;
import app.mesh2.MeshEditor;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;
import app.scene.Scene;
import app.scene.SceneObject;

import java.util.Objects;

public final class ViewControl extends ThreadStartPage {

    @Override
    public final void onPointerMove(int dir, float deltaX, float deltaY) {
        MeshEditor editor = host.currentRenderer;
        // The step count is the negated dir, so dir 1 moves one step in the negative sense.
        int amount = -dir;
        int touchId = ModelScreen.targetTouch.id;
        // Fails fast with NullPointerException when the host has no current renderer.
        Objects.requireNonNull(editor);
        // A mainly vertical drag works on axis 0, and anything else, including equal deltas, works
        // on axis 2. For example, dx 3 and dy 5 gives axis 0, while dx 5 and dy 5 gives axis 2.
        if (Math.abs(deltaX) < Math.abs(deltaY)) {
            if (touchId > -1) {
                editor.moveAlongFace(0, amount, (int) Math.signum(deltaY));
            } else {
                float axisScale = amount * editor.viewport.transform.axisScale(0);
                // In tool mode 1 the drag's sign is ignored and direction comes only from dir and
                // getDirection. For example, with tool mode 0, dir 1, axisScale 2 and a negative
                // deltaY, the value is getDirection() * (-2 * -1), which is getDirection() * 2.
                float signum = MeshEditor.toolMode != 1 ? Math.signum(deltaY) : 1.0f;
                editor.resizeAxis(0, editor.getDirection() * (axisScale * signum));
            }
        } else if (touchId > -1) {
            // A horizontal drag uses the negated sign of deltaX, the same sense as signum(-deltaX)
            // in the resize branch below.
            editor.moveAlongFace(2, amount, (int) (-Math.signum(deltaX)));
        } else {
            float axisScale2 = amount * editor.viewport.transform.axisScale(2);
            float signum2 = MeshEditor.toolMode != 1 ? Math.signum(-deltaX) : 1.0f;
            editor.resizeAxis(2, editor.getDirection() * (axisScale2 * signum2));
        }
    }

    @Override
    public final void onPointerUp(int dir, float deltaX, float deltaY) {
        MeshEditor editor = host.currentRenderer;
        int amount = -dir;
        int touchId = ModelScreen.targetTouch.id;
        // Release always acts on axis 1 with a fixed step direction of 1; the deltas are ignored.
        if (touchId > -1) {
            editor.moveAlongFace(1, amount, 1);
        } else {
            editor.resizeAxis(1, editor.getDirection() * (editor.viewport.transform.axisScale(1) * amount));
        }
    }

    @Override
    public final synchronized void pauseScene() {
        // The selection job starts only when an edit has marked the mesh dirty, but busy is set in
        // every case.
        if (MeshEditor.dirty) {
            MeshEditor editor = host.currentRenderer;
            MeshEditOps.startSelectionJob(editor.scene, editor.shells);
        }
        host.busy = true;
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        int mode = ModelScreen.mode;
        // The camera-moving flag is raised only in modes 0 or 1 with sub-mode 8.
        if ((mode == 0 || mode == 1) && ModelScreen.subMode == 8) {
            SceneRenderer.cameraMoving = true;
            boolean redraw = SceneRenderer.needsRedraw;
        }
    }

    @Override
    public final void onDetach() {
        MeshEditor editor = host.currentRenderer;
        // After syncing, dirty is set so that the next pauseScene starts a selection job for this
        // edit.
        editor.syncTransform(null);
        MeshEditor.dirty = true;
        editor.reportSize();
        EditRecord record = editor.undoState;
        // An axis of -1 means no transform is pending, so only the reset below runs.
        if (record.axis > -1) {
            // Records that allow opening first get a scale of 1.0 on axis 0 over the current
            // selection before the undo entry is pushed.
            if (record.allowOpen) {
                Scene.scaleVertices(editor.scene, 0, 1.0f, editor.activeTarget,
                        editor.selectedVertices, editor.selectedRegions, true);
            }
            Scene scene = editor.scene;
            SceneObject object = editor.activeTarget;
            EditRecord next = editor.undoState;
            UndoManager.pushTransform(scene, object, next.axis, next.scale,
                    editor.selectedVertices, editor.selectedRegions,
                    next.savedVector, editor.instanceId, next.allowOpen);
        }
        // A fresh record lets the next gesture start clean and keeps the pushed values from being
        // changed later.
        editor.undoState = new EditRecord();
    }

    @Override
    public final void hide() {
        super.hide();
        // GONE removes the toolbar from layout, while INVISIBLE keeps the GL view's space.
        context.ui.toolbar.setVisibility(View.GONE);
        context.ui.glView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The step factor scales with camera height: a height of 2000 gives 2.0, so a 10-pixel
        // drag becomes 20 times getStepScale().
        float multiplier = RenderState.cameraTransform.height * 0.001f;
        // Code -31 snaps axis 0 using -tempVector[2], -32 snaps axis 2 using tempVector[0], and
        // -33 snaps axis 1 using the vertical delta and 1.0.
        if (ModelScreen.stepCounter == -31) {
            MeshEditor editor = host.currentRenderer;
            TouchPoint center = ModelScreen.secondTouch;
            editor.snapAxis((center.x - center.lastX) * multiplier * editor.getStepScale(),
                    -RenderState.tempVector[2], 0, ModelScreen.isTargetSet());
            // Resetting x to lastX uses up the delta, so the next call does not apply the same
            // movement again.
            center.x = center.lastX;
        }
        if (ModelScreen.stepCounter == -32) {
            MeshEditor editor = host.currentRenderer;
            TouchPoint center = ModelScreen.secondTouch;
            editor.snapAxis((center.x - center.lastX) * multiplier * editor.getStepScale(),
                    RenderState.tempVector[0], 2, ModelScreen.isTargetSet());
            center.x = center.lastX;
        }
        if (ModelScreen.stepCounter == -33) {
            MeshEditor editor = host.currentRenderer;
            TouchPoint center = ModelScreen.secondTouch;
            editor.snapAxis((center.y - center.lastY) * multiplier * editor.getStepScale(),
                    1.0f, 1, ModelScreen.isTargetSet());
            center.y = center.lastY;
        }
    }

    @Override
    public final void endDrag() {
        // Camera movement stops only when the touch that is ending is the saved target; the base
        // endDrag runs in every case.
        if (ModelScreen.targetTouch.id == ModelScreen.savedTarget) {
            SceneRenderer.cameraMoving = false;
            boolean redraw = SceneRenderer.needsRedraw;
        }
        super.endDrag();
    }

    @Override
    public final void show(BaseTouchHandler prev) {
        // The layer ids are assigned before super.show, so they are already in place while it
        // runs.
        this.layerIds = new int[]{R.id.edittoleiste, R.id.l_tools};
        super.show(prev);
        context.ui.toolbar.setVisibility(View.VISIBLE);
        // The settings below are applied after the base show, so they override anything it sets.
        ObjectSettingView.renderTick = 3;
        context.ui.glView.setVisibility(View.VISIBLE);
        SceneRenderer.shadowEnabled = true;
        SceneRenderer.pickMode = 4;
        SceneRenderer.viewMode = 4;
    }

    public ViewControl(ModelScreen context) {
        super(context);
    }

    @Override
    public final void onScroll(int state, float value, int includeChildren) {
        // Forwards the scroll's state and value to the editor's axis size; the third argument is
        // not used.
        host.currentRenderer.setSizeAxis(state, value);
    }
}
