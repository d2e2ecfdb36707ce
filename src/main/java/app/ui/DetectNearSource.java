package app.ui;

import app.mesh3.ValueButton;

/**
 * Reads the actor's near detection distance (reach) for the actor setting page's detect-near
 * button; ValueAccessor writes it.
 */
public final class DetectNearSource implements ValueButton.ValueSource {
    public final ActorSettingPage page;

    public DetectNearSource(ActorSettingPage page) {
        this.page = page;
    }

    @Override
    public final float getValue() {
        return page.target.reach;
    }
}
