package app.ui;

import android.view.View;

import app.nav.GraphNode;

public final class HideAndSendListener implements View.OnClickListener {
    public final EpisodeEditor owner;

    public final GraphNode item;

    public HideAndSendListener(EpisodeEditor owner, GraphNode item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        EpisodeEditor editor = owner;
        GraphNode node = item;

        // The episode view is hidden before the choice opens for the node's
        // secondaryFill, and SelectionCallback2 receives both editor and node.
        editor.episodeView.setVisibility(View.GONE);
        editor.host.showDialogState(node.secondaryFill, new SelectionCallback2(editor, node), false);
    }
}
