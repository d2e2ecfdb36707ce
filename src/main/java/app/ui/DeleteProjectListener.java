/*
 * Handles the confirm button of a delete-project dialog. It closes the dialog, checks write
 * permission and deletes the named project file under the activity's projects directory. On
 * success it removes the row from the owning ProjectMenu and moves the selection to the row before
 * it. A failed permission check, a missing file or an exception from delete each leave the list
 * unchanged.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;
import app.files.FileUtils;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import paths.PathUtils;

import java.io.File;
import java.util.Objects;

public final class DeleteProjectListener implements DialogInterface.OnClickListener {
    public final ProjectMenu owner;
    public final String projectName;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProjectMenu menu = this.owner;
        String name = this.projectName;
        int i = this.position;
        Objects.requireNonNull(menu);
        dialog.cancel();
        dialog.dismiss();
        aMain ctx = menu.host.activity;
        Objects.requireNonNull(ctx);
        boolean deleted;
        if (!FileUtils.checkWritePermission(ctx)) {
            GeometryUtils.showResourceOnUi(ctx, R.string.nopermission);
            deleted = false;
        } else {
            String basePath = ctx.projectsDir();
            File file = new File(PathUtils.concat(basePath, name));
            // A missing file is logged and counted as not deleted, so the list keeps its row.
            if (!file.exists()) {
                Log.e("MY_ERROR_RENDER", "testDeleteProject " + file.toString());
                GeometryUtils.logError(":(");
                deleted = false;
            } else {
                try {
                    // deleted takes the boolean returned by delete; an exception also sets deleted
                    // to false.
                    deleted = file.delete();
                } catch (Exception e) {
                    Log.e("MY_ERROR_RENDER", "testDeleteCurrentProject_Exception " + e.toString());
                    GeometryUtils.logError(":(");
                    deleted = false;
                }
            }
        }

        // The list is changed only after the file is confirmed gone, so rows and files stay in
        // step.
        if (deleted) {
            SoundManager.playSound(6);
            menu.items.remove(i);
            menu.adapter.notifyDataSetChanged();
            menu.logTotals(menu.items);
            // The selection steps back one row: deleting row 3 selects row 2. Deleting row 0 gives
            // -1, which leaves nothing selected and skips the reselect below.
            --i;
            menu.selectedIndex = i;
            if (i > -1) {
                String itemName = GeometryUtils.getListItemString(menu.list, i, "pos_name");
                // An empty name read from the row skips the reselect.
                if (itemName.length() != 0) {
                    menu.selectItem(menu.selectedIndex, itemName);
                    // If the deleted project is the one stored in parameter 82, that parameter is
                    // switched to the newly selected project.
                    if (name.equalsIgnoreCase(DatabaseHolder.getParamString(82)))
                        DatabaseHolder.setParamString(82, itemName);
                }
            }
        }

    }

    public DeleteProjectListener(ProjectMenu owner, String projectName, int position) {
        this.owner = owner;
        this.projectName = projectName;
        this.position = position;
    }
}
