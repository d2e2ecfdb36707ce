package app.ui;

import actions.EditAction;
import app.nav.GraphNode;
import app.path.Joint;

public final class SelectionListener extends EditAction {
    public final EpisodeEditor parent;
    public final GraphNode item;

    public SelectionListener(EpisodeEditor parent, GraphNode item) {
        this.parent = parent;
        this.item = item;
    }

    /**
     * indexOf returns -1 when the point is not among the style's joints, and that -1 is stored as
     * is.
     */
    @Override
    public void onItemSelected(Joint point) {
        item.jointIndex = item.style.joints.indexOf(point);
        parent.showNpcRoute(item);
    }
}
