/*
 * Receives the Mechanism picked in a selector and stores it as a graph node's fillMode when it is
 * the NOTHING sentinel or has type 7 or 8, then shows the node's target screen through the episode
 * editor. Any other type shows the pleaseselectactor message and leaves the node unchanged.
 */
package app.ui;

import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.nav.GraphNode;
import com.solrifen.a3dmappro.R;

public final class ActorSelectListener extends EditAction<Mechanism> {
    public final EpisodeEditor owner;
    public final GraphNode model;

    public ActorSelectListener(EpisodeEditor owner, GraphNode model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void apply(Mechanism selectedActor) {
        Mechanism actor = selectedActor;
        if (actor == Mechanism.NOTHING) {
            this.model.fillMode = selectedActor;
        } else if (actor.type == 8) {
            this.model.fillMode = selectedActor;
        } else if (actor.type == 7) {
            this.model.fillMode = selectedActor;
        } else {
            GeometryUtils.showResourceOnUi(this.owner.host.activity, R.string.pleaseselectactor);
            // Returning here skips showNpcSetTarget for a rejected pick.
            return;
        }
        this.owner.showNpcSetTarget(this.model);
    }
}
