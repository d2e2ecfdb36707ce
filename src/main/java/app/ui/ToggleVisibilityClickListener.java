/*
 * Flips the show or hide option for one library row. The new value is written to both
 * Scene.buffering and Scene.instance, then the row's FIELD_ISSHOW text is updated and the list is
 * redrawn.
 */
package app.ui;

import android.view.View;
import app.files.OptionFlag;
import app.scene.Scene;
import java.util.HashMap;

public final class ToggleVisibilityClickListener implements View.OnClickListener {
    public final LibraryListAdapter owner;
    public final int settingId;
    public final HashMap values;
    public final int position;

    public ToggleVisibilityClickListener(LibraryListAdapter owner, int settingId, HashMap values, int position) {
        this.owner = owner;
        this.settingId = settingId;
        this.values = values;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        LibraryListAdapter adapter = this.owner;
        int settingId = this.settingId;
        HashMap row = this.values;
        int rowPosition = this.position;
        // The new value is derived from Scene.buffering alone, and Scene.instance is overwritten
        // with it, so the two end up equal even if they differed before.
        boolean enabled = !OptionFlag.isEnabled(Scene.buffering, settingId);
        OptionFlag.setEnabled(Scene.buffering, settingId, enabled);
        OptionFlag.setEnabled(Scene.instance, settingId, enabled);
        // The text is read back from buffering after the write, so the row shows whatever state is
        // actually stored.
        row.put("FIELD_ISSHOW", OptionFlag.isEnabled(Scene.buffering, settingId) ? "Show" : "Hide");
        adapter.owner.adapter.notifyDataSetChanged();
        adapter.owner.refreshRow(rowPosition);
    }
}
