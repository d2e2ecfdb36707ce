/*
 * Handles the confirm button of a rename dialog for an audio file: it closes the dialog, renames
 * the file in the app's audiolib folder to a path built from the sanitized text and the stored
 * extension, and updates the list row.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.files.FileUtils;
import app.files.SoundManager;
import app.geometry.GeometryUtils;

import java.io.File;
import java.util.HashMap;

public final class RenameDialogListener2 implements DialogInterface.OnClickListener {
    public final MusicListState owner;
    public final String oldName;
	public final EditText input;
	public final String extension;
    public final int position;

    public RenameDialogListener2(MusicListState j, String n, EditText l1, String a1, int o) {
        owner=j;
        oldName=n;
		input=l1;
		extension=a1;
        position=o;
    }
    
    @Override
    public final void onClick(DialogInterface d, int i) {
        MusicListState j=owner;
        String k=oldName;
		EditText l1=input;
		String a1=extension;
        int o=position;

        d.cancel();
        d.dismiss();
        j.host.uiBinding.requestRender();
        SoundManager.playSound(6);
			String sd = j.host.activity.getFilesDir() + "/audiolib/";
			String fileName = FileUtils.sanitizeFileName(l1.getText().toString());
			File file = new File(h.b_2.a(sd, k));
            File f = new File(androidx.recyclerview.widget.p_2.a(sd, fileName, a1));
                // If renameTo fails, file keeps the old path, so the row shows the old name; on
                // success it shows the new file's name.
                if (file.renameTo(f)) {
                    GeometryUtils.logError("Success Rename file : " + k);
            file = f;
                } else {
                    GeometryUtils.logError("Error rename file: " + k);
            }
			fileName = file.getName();
			// The row's map is changed in place and the adapter notified before the row is
			// selected again.
			HashMap m1 = GeometryUtils.getListItemMap(j.listView, o);
			m1.put("pos_name", fileName);
			j.adapter.notifyDataSetChanged();
			j.selectRow(o, fileName);
    }
}
