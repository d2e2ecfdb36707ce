/*
 * Confirms deletion of a music list file. It closes the dialog, resolves the row's pos_name to a
 * path and deletes the file, and on success removes the row and selects the one above it. A failed
 * delete shows an error and leaves the list untouched; an empty name does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.SceneFiles;
import com.solrifen.a3dmappro.R;
import java.io.File;

public final class DeleteFileClickListener implements DialogInterface.OnClickListener {
    public final MusicListState owner;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MusicListState state = this.owner;
        int i = this.position;
        dialog.cancel();
        dialog.dismiss();
        String s = GeometryUtils.getListItemString(state.listView, i, "pos_name");
        if (s.length() != 0) {
            String path = SceneFiles.resolve(state.host.activity, s);
            if (!new File(path).delete()) {
                GeometryUtils.showResourceOnUi(state.host.activity, R.string.error);
                return;
            }
            SoundManager.playSound(6);
            // The row is removed only after the file delete succeeds, which keeps the list in step
            // with the disk.
            state.musicItems.remove(i);
            state.adapter.notifyDataSetChanged();
            // For example, deleting row 3 selects row 2, while deleting row 0 selects nothing
            // because i - 1 is -1.
            if (state.listView.getCount() > 0 && i - 1 > -1) {
                String prevName = GeometryUtils.getListItemString(state.listView, i - 1, "pos_name");
                if (prevName.length() != 0) {
                    state.selectRow(i - 1, prevName);
                }
            }
        }
    }

    public DeleteFileClickListener(MusicListState owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
