/*
 * Click handler that leaves the episode editor for a music list. It hides the editor's episode
 * view and pushes a MusicListState keyed by the node's tag, giving it a ValueReadListener built
 * from the same editor, node and two text views so the pick can be written back.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.nav.GraphNode;

public final class ActionClickListener6 implements View.OnClickListener {
    public final EpisodeEditor owner;
    public final GraphNode item;
    public final TextView titleView;
    public final TextView subtitleView;

    public ActionClickListener6(EpisodeEditor owner, GraphNode item, TextView titleView, TextView subtitleView) {
        this.owner = owner;
        this.item = item;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final void onClick(View v) {
        EpisodeEditor editor = owner;
        GraphNode node = item;
        TextView title = titleView;
        TextView subtitle = subtitleView;
        {
            editor.episodeView.setVisibility(View.GONE);
            editor.host.pushState(new MusicListState(editor.host, node.tag, new ValueReadListener(editor, node, title, subtitle)), false);
        }
    }
}
