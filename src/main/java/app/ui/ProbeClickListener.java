/*
 * Click handler bound to one graph node: it hides the editor's episode view and opens the host's
 * dialog state for that node's fill mode, with an ActorSelectListener tied to the same editor and
 * node.
 */
package app.ui;

import android.view.View;

import app.nav.GraphNode;

public final class ProbeClickListener implements View.OnClickListener {

    public final EpisodeEditor owner;
    public final GraphNode probe;

    public ProbeClickListener(EpisodeEditor owner, GraphNode probe) {
        this.owner = owner;
        this.probe = probe;
    }

    @Override
    public final void onClick(View v) {
        EpisodeEditor owner = this.owner;
        GraphNode probe = this.probe;
        owner.episodeView.setVisibility(View.GONE);
        owner.host.showDialogState(probe.fillMode, new ActorSelectListener(owner, probe), false);
    }
}
