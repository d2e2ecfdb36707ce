/*
 * Runs one of two actions chosen by mode. Mode 0 switches the main activity to unit mode and
 * pushes a new SwipeControlScene onto the renderer. When aMain.cameraTarget is set, it also places
 * the bound editor at elements 6, 7 and 8 of that array and logs them. Any other mode builds an
 * ActionTask3 for the given view and posts it, wrapped in an ImportFilesRunnable, to the
 * ActivityImportFile UI thread. The view field holds an aMain in mode 0 and a View otherwise.
 */
package tasks;

import android.app.Activity;
import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import app.geometry.GeometryUtils;
import app.listeners.ImportFilesRunnable;
import app.mesh2.MeshEditor;
import app.tasks.EditMode;
import app.ui.ModelScreen;
import app.ui.SwipeControlScene;

public final class MoveTargetRunnable implements Runnable {

    public final Activity activity;
    public final Object view;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0 :
            {
                final aMain fragment = (aMain) activity;
                // Both fields are cast to aMain in mode 0; the level change uses the first, and
                // the renderer comes from the second.
                final aMain argHolder = (aMain) view;
                final int query = aMain.operationCount;
                try {
                    GeometryUtils.logDebug(0, "MOVE START");
                    fragment.selectLevel(EditMode.unitMode, true);
                    ModelScreen screen = argHolder.renderer;
                    SwipeControlScene worldScene = new SwipeControlScene(screen);
                    MeshEditor editor = screen.pushAndBind(worldScene);
                    editor.syncTransform((float[]) null);
                    // cameraTarget must hold at least nine floats, because only indices 6 to 8 are
                    // used as the position.
                    float[] target = aMain.cameraTarget;
                    if (target != null) {
                        editor.setAxisPosition(0, target[6], -1, false);
                        editor.setAxisPosition(1, aMain.cameraTarget[7], -1, false);
                        editor.setAxisPosition(2, aMain.cameraTarget[8], -1, false);
                        // The copy gives formatXyz a three-element array holding only those
                        // values.
                        final float[] tmpArr = new float[3];
                        float[] src = aMain.cameraTarget;
                        tmpArr[0] = src[6];
                        tmpArr[1] = src[7];
                        tmpArr[2] = src[8];
                        GeometryUtils.logDebug(0, "MMCImportTarget=" + GeometryUtils.formatXyz(tmpArr));
                    }
                    else {
                        GeometryUtils.logDebug(1, "MMCImportTarget=null");
                    }
                    GeometryUtils.logDebug(3, "MOVE END");
                } catch (Exception err) {
                    GeometryUtils.logDebug(2, "MMCImportTarget=null");
                    err.printStackTrace();
                    GeometryUtils.showResourceOnUi(fragment, R.string.please_send_msg_to_develop);
                }
            } return;
            default :
            {
                final ActivityImportFile act = (ActivityImportFile) activity;
                final View viewD = (View) view;
                Runnable uiTask = new ActionTask3(viewD, 2);
                String query = ActivityImportFile.updateProjectName;
                act.runOnUiThread(new ImportFilesRunnable(act, uiTask));
            } return;
        }
    }

    public MoveTargetRunnable(Activity _activity, Object arg, int _mode) {
        mode = _mode;
        activity = _activity;
        view = arg;
    }
}
