/*
 * Receives a chosen scene file and stores it on a graph node: the file name becomes the node's tag
 * and the resolved file's duration becomes maxSteps, each shown in its own label.
 */
package app.ui;

import android.widget.TextView;

import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.nav.GraphNode;
import app.scene.SceneFiles;

public final class ValueReadListener extends EditAction<SceneFiles> {
    public final EpisodeEditor owner;
    public final GraphNode target;
    public final TextView nameView;
    public final TextView valueView;

    public ValueReadListener(EpisodeEditor owner, GraphNode slot, TextView nameLabel, TextView resultLabel) {
        this.owner = owner;
        this.target = slot;
        this.nameView = nameLabel;
        this.valueView = resultLabel;
    }

    @Override
    public void apply(SceneFiles result) {
        // Any failure, such as resolving the file, is only logged; the tag and name label may
        // already have changed by then.
        try {
            target.tag = result.name;
            nameView.setText(target.tag);
            target.maxSteps = SceneFiles.durationOf(SceneFiles.resolve(owner.host.activity, target.tag));
            valueView.setText(target.maxSteps + "");
        } catch (Exception ex) {
            GeometryUtils.logError(ex.getMessage());
        }
    }
}
