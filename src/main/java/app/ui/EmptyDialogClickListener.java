/*
 * Dialog button listener with an empty body; a click gets only the dialog's default handling.
 */
package app.ui;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
