/*
 * Dialog button handler that deletes the userlib file named by Scene.instance.sceneName from the
 * app's internal files directory and shows the result through logAndShowOnUi. When the file
 * existed, it steps aMain.userLibIndex back by one and calls cycleUserLib(false). Every path ends
 * by hiding the system UI again.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.scene.Scene;

import java.io.File;
import java.util.Objects;

// Deletes the current file from userlib and cycles to the next weapon.
public final class DeleteWeaponClickListener implements DialogInterface.OnClickListener {

    public final LibraryFragment dialogHost;

    public DeleteWeaponClickListener(LibraryFragment dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LibraryFragment base = this.dialogHost;
        Objects.requireNonNull(base);

        // For a sceneName of "gun.obj" this resolves to <filesDir>/userlib/gun.obj.
        File file = new File(base.host.activity.getFilesDir() + "/" + "userlib" + "/" + Scene.instance.sceneName);
        if (file.exists()) {
            if (!file.delete()) {
                Log.i("deleteWeapon", "File delete error");
                GeometryUtils.logAndShowOnUi(base.host.activity, "Error 5499");
            } else {
                GeometryUtils.logAndShowOnUi(base.host.activity, "Delete file. Ok");
            }

            // The index changes even when delete() returned false.
            aMain.userLibIndex--;
            base.host.activity.cycleUserLib(false);
        } else {
            Log.i("deleteWeapon", "FileNotFound");
            GeometryUtils.logAndShowOnUi(base.host.activity, "Buildin file not delete.");
        }

        ModelScreen activity = base.host;
        activity.activity.hideSystemUi(activity.uiBinding);
    }
}
