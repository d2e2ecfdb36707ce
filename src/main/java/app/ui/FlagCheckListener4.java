/*
 * Checkbox listener that copies the checked state into the Mechanism's locked flag, so the flag
 * follows the box on every toggle.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mechanism.Mechanism;

public final class FlagCheckListener4 implements CompoundButton.OnCheckedChangeListener {
   public final Mechanism target;

   public FlagCheckListener4(Mechanism target) {
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      this.target.locked = checked;
   }
}
