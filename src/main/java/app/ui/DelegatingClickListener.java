/*
 * Click listener shared by two screens and chosen by kind. Kind 0 asks an EpisodeEditor to switch
 * to the clicked tab. Any other kind opens the MechanicSettings dialog for the setting's owner,
 * with a SelectionTextListener that writes into the stored TextView.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

public final class DelegatingClickListener implements View.OnClickListener {
   public final int kind;
   public final BaseTouchHandler owner;
   public final View view;

   public DelegatingClickListener(BaseTouchHandler owner, View view, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      // owner and view must be the types the kind expects, or the casts throw ClassCastException.
      switch (this.kind) {
         case 0:
            ((EpisodeEditor) this.owner).switchTab(clicked, this.view);
            break;
         default:
            MechanicSettings settings = (MechanicSettings) this.owner;
            TextView label = (TextView) this.view;
            settings.host.showDialogState(settings.setting.owner, new SelectionTextListener(settings, label), true);
      }

   }
}
