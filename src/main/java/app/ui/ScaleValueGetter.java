/*
 * Returns the current Entry scale for a ValueButton, read fresh on each call.
 */
package app.ui;

import app.behavior.Entry;
import app.mesh3.ValueButton;

public final class ScaleValueGetter implements ValueButton.ValueSource {
    public final Entry source;

    public ScaleValueGetter(Entry source) {
        this.source = source;
    }

    @Override
    public final float getValue() {
        return source.scale;
    }
}
