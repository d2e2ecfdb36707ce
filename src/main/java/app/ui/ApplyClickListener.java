/*
 * Click handler that hides the owner's episode view and then asks the host to show a dialog state
 * seeded with the node's secondaryFill, handing it a SelectActorCallback bound to the same owner
 * and node.
 */
package app.ui;

import android.view.View;

import app.nav.GraphNode;

public final class ApplyClickListener implements View.OnClickListener {
    public final GraphNode data;
    public final EpisodeEditor owner;

    public ApplyClickListener(EpisodeEditor owner, GraphNode data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        EpisodeEditor owner = this.owner;
        GraphNode data = this.data;
        owner.episodeView.setVisibility(View.GONE);
        owner.host.showDialogState(data.secondaryFill, new SelectActorCallback(owner, data), false);
    }
}
