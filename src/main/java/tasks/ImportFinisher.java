/*
 * Finishes an import on the UI thread once ImportTask has built ctx.ownerProject. On success it
 * merges the imported scene into ctx.project with only the imported objects selected and binds a
 * new SwipeControlScene editor. It then either hands that editor to ctx.callback or sizes the
 * imported objects and places them at the old scene's centre, and pushes a remove/restore undo
 * command for the editor's shells. On failure it shows the message and resets the renderer. Both
 * paths clear RenderState.busyState, turn off economy render mode and post view 33 as visible.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;

import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import app.scene.Scene;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.ui.ModelScreen;
import app.ui.SwipeControlScene;

public final class ImportFinisher implements Runnable {

    public final ObjectSettingView.TaskRunner context;
    public final String errorMessage;

    @Override
    public final void run() {
        ObjectSettingView.TaskRunner ctx = context;
        String err = errorMessage;

        // A missing scene overrides any message passed in. When both scenes are null, the
        // import-scene message wins because it is checked last.
        if (ctx.project == null) {
            err = "Current Scene = null. Please send message to developers";
        }
        if (ctx.ownerProject == null) {
            err = "Import Scene = null. Please send message to developers";
        }
        // An empty string counts as success, because ImportTask passes "" when parsing worked.
        if (err == null || err.length() <= 0) {
            Scene current = ctx.project;
            // The pivot is taken before the merge, so it is the centre of the scene as it was,
            // without the imported objects.
            float[] pivot = MeshEditOps.getCenterPoint(current);
            // Everything already in the scene is deselected and every imported object is selected,
            // so after mergeScene only the new objects are selected.
            MeshEditOps.setAllSelected(current, false, false);
            MeshEditOps.setAllSelected(ctx.ownerProject, true, false);
            current.mergeScene(ctx.ownerProject);
            current.updateIds();
            TextureLoader.preloadTextures(ctx.outer.mainActivity, current);
            aMain.applyScene(current);
            SceneRenderer.pickPending = true;
            if (ctx.callback != null) {
                ctx.outer.mainActivity.selectLevel(EditMode.objMode, true);
            }
            else {
                ctx.outer.mainActivity.selectLevel(EditMode.unitMode, true);
            }
            ModelScreen screen = ctx.outer.mainActivity.renderer;
            MeshEditor editor = screen.pushAndBind(new SwipeControlScene(screen));
            editor.syncTransform((float[]) null);
            if (ctx.callback != null) {
                ctx.callback.apply(editor);
            }
            else {
                // ImportTask sets autoStart when the file had texture coordinates and keepCamera
                // when it had library names; in either case this floor-based sizing is skipped.
                boolean xobjLoaded = ctx.autoStart || ctx.keepCamera;
                if (!xobjLoaded) {
                    float sx = ctx.scaleX * 10.0f;
                    float sy = ctx.scaleY * 10.0f;
                    // keep the smaller side at least 0.25 while preserving the aspect ratio
                    if (Math.min(sx, sy) < 0.25f) {
                        // Example: scaleX 0.01 and scaleY 0.02 give sx 0.1 and sy 0.2, a boost of
                        // 2.5, and final sizes 0.25 and 0.5.
                        float boost = 0.25f / Math.min(sx, sy);
                        sy *= boost;
                        sx *= boost;
                    }
                    editor.setSizeAxis(0, sx);
                    editor.setSizeAxis(1, sy);
                    editor.setSizeAxis(2, sx);
                    editor.syncTransform((float[]) null);
                }
                float[] sizes = editor.sizeValues;
                // Because the floor is 1.0, sizes below 1 never trigger shrinking. Example: sizes
                // 250, 40 and 80 give shrink 0.4 and become 100, 16 and 32, keeping their
                // proportions.
                float maxDim = GeometryUtils.max4(sizes[0], sizes[1], sizes[2], 1.0f);
                if (maxDim > 100.0f) {
                    float shrink = 100.0f / maxDim;
                    editor.setSizeAxis(0, editor.sizeValues[0] * shrink);
                    editor.setSizeAxis(1, editor.sizeValues[1] * shrink);
                    editor.setSizeAxis(2, editor.sizeValues[2] * shrink);
                    editor.syncTransform((float[]) null);
                }
                editor.setAxisPosition(0, pivot[0], -1, false);
                editor.setAxisPosition(1, pivot[1], -1, false);
                editor.setAxisPosition(2, pivot[2], -1, false);
            }
            UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd,
                    current, editor.shells, null, null);
        }
        else {
            GeometryUtils.logAndShowOnUi(ctx.outer.mainActivity, err);
            ctx.outer.mainActivity.renderer.showErrorAndReset();
        }
        // This runs on both paths, so the busy value 2 set by ImportTask is always cleared here.
        RenderState.busyState = 0;
        ctx.outer.setRENDER_ECONOME_MODE(false);
        ctx.outer.mainActivity.postVisibility(33, true);
    }

    public ImportFinisher(ObjectSettingView.TaskRunner arg, String obj) {
        context = arg;
        errorMessage = obj;
    }
}
