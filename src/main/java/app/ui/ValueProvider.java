package app.ui;

import app.mesh3.ValueButton;

final public class ValueProvider implements ValueButton.ValueSource {
    public final HealthPanel panel;

    public ValueProvider(HealthPanel healthMenu) {
        this.panel = healthMenu;
    }

    @Override
    public final float getValue() {
        // Reads reachRadius on every call, so the value follows later changes.
        return this.panel.actor.reachRadius;
    }
}
