package app.ui;

import app.edit.EditAction;
import app.mechanism.Mechanism;

/** Stores the chosen mechanism as the condition of the held mechanism. */
public final class RouteAssigner extends EditAction<Mechanism> {
    public final Mechanism holder;
    public RouteAssigner(Mechanism holder) { this.holder = holder; }
    /**
     * This replaces any condition set earlier.
     */
    @Override public void apply(Mechanism route) { holder.condition = route; }
}
