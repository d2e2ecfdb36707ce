/*
 * Runnable that stores the chosen type in the static ActorListScreen.lastIndex, then opens the
 * app's picker with request code 8 for any MIME type. The type is therefore already stored when
 * the picker returns.
 */
package app.ui;

import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

public final class ShareIntentTask implements Runnable {
   public final ActorListScreen owner;
   public final int type;

   public ShareIntentTask(ActorListScreen owner, int type) {
      this.owner = owner;
      this.type = type;
   }

   @Override
   public final void run() {
      BaseTouchHandler screen = this.owner;
      int selectedType = this.type;
      Objects.requireNonNull(screen);
      ActorListScreen.lastIndex = selectedType;
      aMain.startPhotoPicker(screen.host.app, 8, "*/*");
   }
}
