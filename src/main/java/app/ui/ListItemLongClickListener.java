/*
 * Long-pressing a row in the actor list first selects that actor and then opens its upgrade
 * dialog.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ActorListScreen owner;

    public ListItemLongClickListener(ActorListScreen owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.selectActor(position);
        owner.showUpgradeDialog(position);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
