/*
 * Confirms deletion of one episode row. It closes the dialog, removes the row's ActionScope from
 * the scene's groups, drops the row from the screen's list, then moves the selection up one row
 * and stores it as the scene's nextId. Any failure is logged and leaves the dialog closed.
 */
package app.ui;

import android.content.DialogInterface;

import app.geometry.GeometryUtils;
import app.nav.ActionScope;
import app.scene.Scene;

import java.util.ArrayList;
import java.util.HashMap;

public final class EpisodeDeleteListener implements DialogInterface.OnClickListener {
    public final EpisodeListScreen owner;
    public final int position;

    public EpisodeDeleteListener(EpisodeListScreen owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EpisodeListScreen screen = owner;
        int targetPosition = position;

        dialog.cancel();
        dialog.dismiss();

        try {
            // Найти в списке элемент
            ActionScope scope = (ActionScope) GeometryUtils.getListItemValue(screen.listView, targetPosition, "pos_episode");

            // Удалить эпизод из сцены
            ArrayList<ActionScope> newGroups = new ArrayList<>(Scene.instance.groups);
            // Edits a copy and assigns it afterwards, so the scene's groups list is replaced in
            // one step rather than changed in place.
            newGroups.remove(scope);
            scope.index = -1;
            Scene.instance.groups = newGroups;

            // Удалить в интерфейсе
            HashMap<String, Object> itemAtPosition = (HashMap)
                    screen.listView.getItemAtPosition(targetPosition);
            screen.rows.remove(itemAtPosition);

            // Deleting row 3 selects row 2, but deleting row 0 keeps selectedRow as it was.
            if (targetPosition > 0) {
                screen.selectedRow = targetPosition - 1;
            }

            screen.selectRow(screen.selectedRow, "" + screen.selectedRow);

            Scene.instance.nextId = screen.selectedRow;

        } catch (Exception ex) {
            androidx.recyclerview.widget.p_2.b(ex, androidx.activity.result.a_2.a("open episode: "));
        }
    }
}
