/*
 * Click handler for a behavior list entry. It hides the owner's content panel and pushes onto the
 * host a music list state seeded with the entry's musicName. A RouteInfoUpdater bound to the
 * owner, the entry and the two text views is passed in as that state's callback, and pushState
 * gets false.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.behavior.Entry;

public final class ShowDetailClickListener implements View.OnClickListener {
    public final Entry item;
    public final BehaviorListScreen owner;
    public final TextView titleView;
    public final TextView valueView;

    public ShowDetailClickListener(BehaviorListScreen owner, Entry item, TextView titleView, TextView valueView) {
        this.owner = owner;
        this.item = item;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(View view) {
        BehaviorListScreen owner = this.owner;
        Entry item = this.item;
        TextView title = this.titleView;
        TextView value = this.valueView;
        owner.contentPanel.setVisibility(View.GONE);
        ModelScreen host = owner.host;
        host.pushState(new MusicListState(host, item.musicName, new RouteInfoUpdater(owner, item, title, value)), false);
    }
}
