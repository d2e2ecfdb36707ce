/*
 * Edit action that stores the chosen Bone as the graph node's style, has the editor redraw that
 * node's NPC route, and records the value as the editor's lastRoute.
 */
package app.ui;

import app.edit.EditAction;
import app.nav.GraphNode;
import app.path.Bone;

public final class DetailUpdater extends EditAction<Bone> {
    public final EpisodeEditor editor;
    public final GraphNode node;

    @Override
    public final void apply(Bone value) {
        this.node.style = value;
        // The style is set first, so the route redraw already uses the new value.
        editor.showNpcRoute(node);
        this.editor.lastRoute = value;
    }

    public DetailUpdater(EpisodeEditor editor, GraphNode node) {
        this.editor = editor;
        this.node = node;
    }
}
