/*
 * Forwards a clicked list row's position to the actor list screen's selectActor and logs both the
 * position and the id.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final ActorListScreen owner;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only the adapter position drives the selection; the row id is used only in the log line.
        owner.selectActor(position);
        Log.i("onSelected", "setOnItemClickListener position=" + position + " id=" + id);
    }

    public ItemSelectListener(ActorListScreen owner) {
        this.owner = owner;
    }
}
