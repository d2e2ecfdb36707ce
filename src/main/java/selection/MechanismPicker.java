package selection;

import app.edit.EditAction;
import app.mechanism.Mechanism;

/**
 * Callback of the mechanism picker screens: apply hands the picked mechanism (or
 * Mechanism.NOTHING) to onPicked.
 */
public abstract class MechanismPicker extends EditAction<Mechanism> {
    @Override
    public void apply(Mechanism picked) {
        onPicked(picked);
    }

    public abstract void onPicked(Mechanism picked);
}
