/*
 * Imports a file either as a weapon or through the activity's regular import, then deletes the
 * file at path in both cases. When WeaponsFragment.isImporting is set, the task clears the flag
 * and checks write permission. It then loads the scene, renames it on a name clash, and saves it
 * through MainHelper.loadWeaponFile. A UI action is posted if a renderer exists. Otherwise
 * activity.importFile(path, reload) does the work.
 */
package tasks;

import android.util.Log;

import com.solrifen.a3dmappro.aMain;

import java.io.File;

import app.files.FileUtils;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;
import app.ui.WeaponsFragment;

public final class ImportFileTask implements Runnable {
    public final aMain activity;
    public final String path;
    public final boolean reload;
    @Override
    public final void run() {
        final aMain activity = this.activity;
        final String path = this.path;
        boolean doreload = this.reload;
        int operationCount = aMain.operationCount;
        if (WeaponsFragment.isImporting) {
            // Because the flag is cleared first, the next task takes the regular import path
            // unless the flag is set again.
            WeaponsFragment.isImporting = false;
            File fileFromUri;

            if (!FileUtils.checkWritePermission(activity)) {
                GeometryUtils.logError("PermissionWrite");
            } else {
                // the import phase is only cleared after a finished import or an exception
                try {
                    RenderState.importPhase = 2;
                    Scene scene1 = aMain.loadScene(activity, path, false);
                    if (scene1 == null) {
                        Log.e("MY_ERROR_RENDER", "testImportFile3dm scene==null LoadFile error");
                        GeometryUtils.logError("LoadFile error.");
                    } else {
                        fileFromUri = new File(activity.getFilesDir() + "/userweaponfile/", scene1.sceneName);
                        // A clash in userweaponfile gets a numeric prefix from the low 16 bits of
                        // the clock. For example, if those bits are 0xFFFF, the short is -1 and
                        // the name becomes "w1" followed by the old name; the number always stays
                        // within 0 to 32768.
                        if (fileFromUri.exists()) {
                            scene1.sceneName = "w" + Math.abs((short) System.currentTimeMillis()) + scene1.sceneName;
                        }
                        if (MainHelper.loadWeaponFile(activity, scene1)) {
                            GeometryUtils.logAndShowOnUi(activity, "Create new Weapon OK.\n" + scene1);
                            RenderState.importPhase = 0;
                        }
                    }
                } catch (Exception e) {
                    Log.e("MY_ERROR_RENDER", e.toString());
                    GeometryUtils.logError(e.toString());
                    RenderState.importPhase = 0;
                }
            }

            if (activity.renderer != null) {
                activity.runOnUiThread(new UiActionRunnable(activity, 1));
            }
        } else {
            activity.importFile(path, doreload);
        }
        final File file = new File(path);
        try {
            // The file at path is removed whether the import succeeded, failed or was skipped for
            // lack of write permission.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImportFileTask(aMain act, String path, boolean reload) {
        this.activity = act;
        this.path = path;
        this.reload = reload;
    }
}
