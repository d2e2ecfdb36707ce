/*
 * Value source that returns the owner's setting.scale, read fresh on each call; it is the same
 * field that ScaleDragTouchListener writes.
 */
package app.ui;

import app.mesh3.ValueButton;

public final class ScaleFactorSource implements ValueButton.ValueSource {
   public final MechanicSettings owner;

   public ScaleFactorSource(MechanicSettings owner) {
      this.owner = owner;
   }

   @Override
   public final float getValue() {
      return this.owner.setting.scale;
   }
}
