/*
 * When a joint is chosen, stores its position in the node's style joint list as the node's index,
 * then shows that node's NPC route.
 */
package app.ui;

import app.edit.EditAction;
import app.nav.GraphNode;
import app.path.Joint;

public final class SelectionListener extends EditAction<Joint> {
    public final EpisodeEditor parent;
    public final GraphNode item;

    public SelectionListener(EpisodeEditor parent, GraphNode item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void apply(Joint point) {
        // indexOf gives -1 for a joint not in the list, and that -1 is stored as is.
        item.index = item.style.joints.indexOf(point);
        parent.showNpcRoute(item);
    }
}
