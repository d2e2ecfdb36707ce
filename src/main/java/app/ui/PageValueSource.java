package app.ui;

import app.mesh3.ValueButton;

/**
 * Reads the actor's detection angle as a cosine (fovThreshold) for the actor setting page's
 * angle button (kind 1); AnimatedValueListener kind 0 writes it.
 */
public final class PageValueSource implements ValueButton.ValueSource {
    public final ActorSettingPage page;
    public final int kind;

    public PageValueSource(ActorSettingPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final float getValue() {
        return page.target.fovThreshold;
    }
}
