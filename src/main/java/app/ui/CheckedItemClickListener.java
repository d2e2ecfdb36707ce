package app.ui;

import android.view.View;
import android.widget.AdapterView;

/** Loads the preview for the checked row of the unit list. */
public final class CheckedItemClickListener implements AdapterView.OnItemClickListener {
    public final ListController owner;
    public CheckedItemClickListener(ListController owner) { this.owner = owner; }
    @Override public void onItemClick(AdapterView a, View v, int position, long id) {
        ListController unitListScreen = owner;
        // This uses the list's checked position, not the clicked one. It is INVALID_POSITION (-1)
        // when nothing is checked or the list is not in single-choice mode.
        unitListScreen.loadPreview(unitListScreen.listView.getCheckedItemPosition());
    }
}
