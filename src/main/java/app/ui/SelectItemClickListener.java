/*
 * Row click handler that keeps the position it was created for and, on click, passes that position
 * to populateList on the adapter's owner. A listener created earlier still holds its old position.
 */
package app.ui;

import android.view.View;

public final class SelectItemClickListener implements View.OnClickListener {
    public final ActorListAdapter owner;
    public final int position;

    public SelectItemClickListener(ActorListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ActorListAdapter adapter = this.owner;
        adapter.owner.populateList(position);
    }
}
