package app.ui;

import edit.EditAction;
import app.mechanism.Mechanism;

public final class ActorNodeSetter extends EditAction {
    public final Mechanism target;

    @Override
    public final void setTarget(Mechanism mechanism) {
        // Sets target's onFailure to the given mechanism; target itself never changes.
        target.onFailure = mechanism;
    }

    public ActorNodeSetter(Mechanism mechanism) {
        super();
        target = mechanism;
    }
}
