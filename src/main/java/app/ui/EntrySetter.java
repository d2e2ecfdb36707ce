/*
 * Writes each value from a ValueButton straight into the value field of the wrapped Entry.
 */
package app.ui;

import app.behavior.Entry;
import app.mesh3.ValueButton;

public final class EntrySetter implements ValueButton.ValueSetter {
    public final Entry entry;

    public EntrySetter(Entry entry) {
        this.entry = entry;
    }

    @Override
    public void setValue(float value) {
        entry.value = value;
    }
}
