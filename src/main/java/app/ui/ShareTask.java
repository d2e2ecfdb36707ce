/*
 * A runnable that saves a scene, assets included, into the app's /shared/ folder, then either
 * backs it up or shares it. On a successful save with backupOnly set, it copies the scene to a
 * public Documents folder and starts a background task on that path. Otherwise it shares the saved
 * file, and the screenshot PNG if present, through a FileProvider. In both branches,
 * RenderState.exportBusy is cleared in a finally block. When the save returns false, nothing else
 * runs.
 */
package app.ui;

import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;
import app.scene.SceneFileCodec;

import java.io.File;
import java.util.ArrayList;

public final class ShareTask implements Runnable {
    final aMain activity;
    final Scene project;
    final boolean backupOnly;
    final String fileName;

    public ShareTask(aMain activity, Scene project, boolean backupOnly, String fileName) {
        this.activity = activity;
        this.project = project;
        this.backupOnly = backupOnly;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        aMain activity = this.activity;
        Scene project = this.project;
        boolean backupOnly = this.backupOnly;
        String fileName = this.fileName;
        // Sets a static flag before saving and leaves it set after the run.
        SceneFileCodec.includeAssets = true;
        if (aMain.saveProject(activity, null, project, "/shared/", false)) {
            if (backupOnly) {
                try {
                    // Backups go to a 3DMapShare folder under the public Documents directory. The
                    // canonical path is passed to the background task and shown to the user.
                    File destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "3DMapShare");
                    activity.copyToShared(activity, project.sceneName, destDir);
                    activity.startBackgroundTask(destDir.getCanonicalPath());
                    GeometryUtils.logAndShowOnUi(activity, "BackUp to:\n" + destDir.getCanonicalPath());
                } catch (Exception ex) {
                    GeometryUtils.logAndShowOnUi(activity, "Error999." + ex.getMessage());
                } finally {
                    // clear busy flag
                    RenderState.exportBusy = 0;
                }
            } else {
                try {
                    // The file being shared is the one the save above wrote under filesDir/shared
                    // with the scene's name.
                    File projectFile = new File(activity.getFilesDir() + "/shared/" + project.sceneName);
                    if (projectFile.exists()) {
                        final ArrayList<Uri> uris = new ArrayList<>();
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws. That exception is caught below.
                        uris.add(FileProvider.getUriForFile(activity, "com.solrifen.a3dmappro.provider", projectFile));
                        // The screenshot is looked up by fileName rather than the scene name and
                        // is attached only when it exists.
                        File thumbFile = new File(activity.getFilesDir() + "/screenshot/" + fileName + ".png");
                        if (thumbFile.exists()) {
                            uris.add(FileProvider.getUriForFile(activity, "com.solrifen.a3dmappro.provider", thumbFile));
                        }
                        activity.shareUris(uris);
                    } else GeometryUtils.logAndShowOnUi(activity, "Error send file 1.67 ");
                } catch (Exception ex) {
                    GeometryUtils.logAndShowOnUi(activity, "Error send file 1.32 " + ex.getMessage());
                } finally {
                    RenderState.exportBusy = 0;
                }
            }
        }
    }
}
