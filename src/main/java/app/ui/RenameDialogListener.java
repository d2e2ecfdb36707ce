/*
 * Handles the confirm button of a dialog that renames a saved project. It renames the project file
 * under the projects directory to a sanitized form of the typed name; on success it records that
 * name and renames the matching screenshot PNG. Afterwards it updates the open scene's name if
 * that project was the one renamed, writes the resulting name into the list row at position,
 * refreshes the adapter and selects the row. If the rename fails, the old name is kept everywhere
 * and an error is shown.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;
import app.files.FileUtils;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.Scene;
import paths.PathUtils;

import java.io.File;
import java.util.HashMap;

public final class RenameDialogListener implements android.content.DialogInterface.OnClickListener {
    public final ProjectMenu owner;
    public final String oldName;
    public final EditText nameInput;
    public final int position;
    public RenameDialogListener(final ProjectMenu owner, String oldName, EditText nameInput, int position) {
        this.owner = owner;
        this.oldName = oldName;
        this.nameInput = nameInput;
        this.position = position;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProjectMenu projectMenu = owner;
        String oldName = this.oldName;
        EditText nameInput = this.nameInput;
        final int position = this.position;

        dialog.cancel();
        dialog.dismiss();
        projectMenu.host.uiBinding.requestRender();
        SoundManager.playSound(6);

        // The check runs before the rename and ignores case, so it still matches the open scene
        // after the name on disk has changed.
        boolean currentEdited = oldName.equalsIgnoreCase(Scene.instance.sceneName);
        aMain _a = projectMenu.host.activity;
        String inNewName = nameInput.getText().toString();
        // The typed text is sanitized before use, so the name on disk, in the list and in the
        // scene can differ from what was typed.
        String fileName = FileUtils.sanitizeFileName(inNewName);

        String subPath = _a.projectsDir();
        File file_old = new File(PathUtils.concat(subPath, oldName));
        File file_new = new File(PathUtils.concat(subPath, fileName));
        boolean renamed = file_old.renameTo(file_new);

        if (renamed) {
            DatabaseHolder.setParamString(82, fileName);

            try {
                String screen_old = _a.getFilesDir() + "/screenshot/";
                File rOld = new File(screen_old + oldName + ".png");
                // A missing screenshot is only logged, and the project rename still counts as
                // done.
                if (!rOld.exists()) {
                    GeometryUtils.logError("File Screenshot not found for Rename. " + rOld.getAbsolutePath());
                } else {
                    File rNew = new File(screen_old + fileName + ".png");
                    if (!rOld.renameTo(rNew)) {
                        GeometryUtils.logError("Screenshot rename error. 1.22");
                    }
                }
            } catch (Exception er) {
                androidx.recyclerview.widget.p_2.b(er, new StringBuilder("Screenshot rename error. 1.35"));
            }
            // From here on, oldName holds whatever name is now on disk: the new one after success,
            // the unchanged one after failure.
            oldName = fileName;
        } else {
            GeometryUtils.logAndShowOnUi(_a, "Error rename file");
        }

        if (currentEdited) {
            Scene.instance.sceneName = oldName;
        }
        HashMap<String, String> rMap = GeometryUtils.getListItemMap(projectMenu.list, position);
        rMap.put("pos_name", oldName);

        projectMenu.adapter.notifyDataSetChanged();
        projectMenu.selectItem(position, oldName);

    }

}
