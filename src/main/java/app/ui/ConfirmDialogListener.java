/*
 * Dialog button handler that ignores which button was pressed and asks the host activity to remove
 * its layout view, passing null.
 */
package app.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final ListController owner;

    public ConfirmDialogListener(ListController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListController screen = owner;
        screen.host.activity.removeViewfromlayoutWT(null);
    }
}
