package app.ui;

import app.mesh3.ValueButton;

final public class ValueProvider implements ValueButton.ValueSource {
    public final ActorSettingPage panel;

    public ValueProvider(ActorSettingPage healthMenu) {
        this.panel = healthMenu;
    }

    @Override
    public final float getValue() {
        // Reads reach on every call, so the value follows later changes.
        return this.panel.actor.reach;
    }
}
