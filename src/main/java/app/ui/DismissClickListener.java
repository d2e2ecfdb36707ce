/*
 * Closes a dialog on any button press, then asks the host's binding for a fresh render.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
  public final EpisodeListScreen owner;

  public DismissClickListener(EpisodeListScreen owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
    owner.host.uiBinding.requestRender();
  }
}
