/*
 * Edit action that links a mechanism to the one the user picks by setting its onSuccess field.
 * Picking the mechanism itself is refused with a message, and the link stays unchanged.
 */
package app.ui;

import com.solrifen.a3dmappro.R;

import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;

public final class MechanicSelectionListener extends EditAction<Mechanism> {
  public final Mechanism mechanic;
  public final MechanicSettings owner;

  public MechanicSelectionListener(MechanicSettings owner, Mechanism mechanic) {
    this.owner = owner;
    this.mechanic = mechanic;
  }

  @Override
  public final void apply(Mechanism selected) {
    // Identity comparison, so only the very same object is refused.
    if (mechanic == selected) {
      GeometryUtils.showResourceOnUi(owner.host.activity, R.string.pleaseselectothermechanism);

    } else {
      mechanic.onSuccess = selected;
    }
  }
}
