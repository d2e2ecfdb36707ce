/*
 * Switch listener that writes the checked state into one of three targets chosen by kind: an
 * actor's useGravity, a GraphNode's visible, or, for any other kind, a Mechanism's counter.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mechanism.Mechanism;
import app.nav.GraphNode;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
   public final int kind;
   public final Object target;

   public SwitchListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      switch (this.kind) {
         case 0:
            ((ActorSettingPage) this.target).actor.useGravity = checked;
            break;
         case 1:
            ((GraphNode) this.target).visible = checked;
            break;
         default:
            ((Mechanism) this.target).counter = !checked ? 1 : 0;
      }

   }
}
