/*
 * Returns the current DrawParams distance for a ValueButton, read fresh on each call.
 */
package app.ui;

import app.mesh3.ValueButton;
import app.scene.DrawParams;

public final class LevelValueGetter implements ValueButton.ValueSource {
    public final DrawParams source;

    @Override
    public final float getValue() {
        return source.distance;
    }

    public LevelValueGetter(DrawParams source) {
        this.source = source;
    }
}
