/*
 * Whichever dialog button is pressed, re-hides the system UI of the activity reached through the
 * library fragment's host screen; the which argument is ignored.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final LibraryFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ModelScreen context = owner.host;
        context.activity.hideSystemUi(context.ui);
    }

    public ConfirmClickListener(LibraryFragment owner) {
        this.owner = owner;
    }
}
