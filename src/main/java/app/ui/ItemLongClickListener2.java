/*
 * Long press on a behavior list row selects that row, then hides the list and reloads it.
 * Returning true consumes the press, so no ordinary click follows.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public final BehaviorListScreen owner;

    public ItemLongClickListener2(BehaviorListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        BehaviorListScreen screen = owner;
        screen.selectItem(position);
        screen.hideListAndReload();
        return true;
    }
}
