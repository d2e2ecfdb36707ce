/*
 * On confirm, closes the dialog, reads the "pos_name" entry of the selected project, and passes it
 * to aMain.restoreBackup. A non-empty returned string makes the menu reload its projects, reselect
 * the entry matching that string, and play a sound. Any exception from the lookup or the restore
 * is logged and shown on the UI instead of propagating.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.solrifen.a3dmappro.aMain;
import app.files.SoundManager;
import app.geometry.GeometryUtils;

import java.util.Map;
import java.util.Objects;

public final class PosNameDialogListener implements View.OnClickListener {
    public final ProjectMenu host;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        ProjectMenu host = this.host;
        // Dismissing before the try closes the dialog even when the restore fails.
        dialog.dismiss();
        try {
            Map selected = host.items.get(host.selectedIndex);
            Object ofTitle = selected.get("pos_name");
            // A missing "pos_name" throws NullPointerException here, and the catch below reports
            // it.
            String posName = Objects.requireNonNull(ofTitle).toString();
            String message = aMain.restoreBackup(host.context.activity, posName);
            // An empty result means the list is not reloaded. A null result throws on length(),
            // and the catch reports it.
            if (message.length() != 0) {
                // The reload comes before selectByName, so the lookup runs on the refreshed items.
                host.loadProjects();
                host.selectByName(host.list, message);
                SoundManager.playSound(4);
            }
        } catch (Exception ex) {
            GeometryUtils.logAndShowOnUi(host.context.activity, ex.getMessage());
        }
    }

    public PosNameDialogListener(ProjectMenu host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
