/*
 * Bridges a ValueButton to an Entry: each value set is written straight into the target Entry's
 * value field.
 */
package tasks;

import app.behavior.Entry;
import app.mesh3.ValueButton;

public final class FloatValueAdapter implements ValueButton.ValueSetter {
 
    public final Object target;
 
    @Override
    public final void setValue(float n1) {
        final Entry entry = (Entry) target;
        entry.value = n1;
    }
    
    public FloatValueAdapter(Object ent) {
        target = ent;
    }
}
