/*
 * Long press on an actor row selects that actor, then opens the upgrade dialog for the same
 * position; returning true consumes the press.
 */
package app.ui;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    public final ActorListAdapter owner;
    public final int position;

    public LongClickListener(ActorListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        ActorListAdapter adapter = owner;
        int pos = position;
        adapter.owner.selectActor(pos);
        adapter.owner.showUpgradeDialog(pos);
        return true;
    }
}
