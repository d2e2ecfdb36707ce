/*
 * Exposes an Entry's value field as a ValueButton source. Each getValue call reads the field
 * again, so later changes to the entry are returned.
 */
package app.ui;

import app.behavior.Entry;
import app.mesh3.ValueButton;

public final class WrappedValueProvider implements ValueButton.ValueSource {
    public final Entry source;

    @Override
    public float getValue() {
        return source.value;
    }

    public WrappedValueProvider(Entry source) {
        this.source = source;
    }
}
