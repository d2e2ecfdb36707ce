/*
 * An edit action that, when applied, stores the given mechanism as the onFailure link of the
 * mechanism fixed at construction.
 */
package app.ui;

import app.edit.EditAction;
import app.mechanism.Mechanism;

public final class ActorNodeSetter extends EditAction<Mechanism> {
    public final Mechanism target;

    @Override
    public final void apply(Mechanism mechanism) {
        target.onFailure = mechanism;
    }

    public ActorNodeSetter(Mechanism mechanism) {
        super();
        target = mechanism;
    }
}
