/*
 * Edit action that stores the chosen ActionScope as the kind of one GraphNode and then has the
 * EpisodeEditor show that node's status, so the display follows the new kind.
 */
package app.ui;

import app.edit.EditAction;
import app.nav.ActionScope;
import app.nav.GraphNode;

public final class ResultHandler extends EditAction<ActionScope> {
    public final EpisodeEditor handler;
    public final GraphNode item;

    @Override
    public final void apply(ActionScope nodeKind) {
        this.item.kind = nodeKind;
        this.handler.showEpisodeStatus(this.item);
    }

    public ResultHandler(EpisodeEditor episodeManagerState, GraphNode navNode) {
        this.handler = episodeManagerState;
        this.item = navNode;
    }
}
