/*
 * Confirm handler for renaming an episode row. It closes the dialog, asks for a redraw and plays
 * sound 6, then reads the typed name and the row's pos_id. pos_id is parsed as an index into
 * Scene.instance.groups, and that group is renamed. The row's pos_name is then updated, the
 * adapter notified and the row selected again.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Objects;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.Scene;

public final class RenameEpisodeListener implements DialogInterface.OnClickListener {
    public final EditText nameField;
    public final int index;
    public final EpisodeListScreen owner;

    public RenameEpisodeListener(EpisodeListScreen owner, EditText nameField, int index) {
        this.owner = owner;
        this.nameField = nameField;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EpisodeListScreen owner = this.owner;
        EditText nameField = this.nameField;
        int index = this.index;
        Objects.requireNonNull(owner);
        dialog.cancel();
        dialog.dismiss();
        owner.host.uiBinding.requestRender();
        SoundManager.playSound(6);
        String newName = GeometryUtils.getEditTextText(nameField);
        String posId = GeometryUtils.getListItemString(owner.listView, index, "pos_id");
        // Example: pos_id "2" renames groups.get(2). A non-numeric id, or an index outside the
        // group list, throws and is caught here, and the row below is still renamed although no
        // group changed.
        try {
            int posIndex = Integer.parseInt(posId);
            Scene.instance.groups.get(posIndex).name = newName;
        } catch (Exception e) {
            androidx.recyclerview.widget.p_2.b(e, androidx.activity.result.a_2.a("open episode: "));
        }
        GeometryUtils.getListItemMap(owner.listView, index).put("pos_name", newName);
        owner.adapter.notifyDataSetChanged();
        owner.selectRow(index, posId);
    }
}
