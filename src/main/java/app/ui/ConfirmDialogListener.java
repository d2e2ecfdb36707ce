package app.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final UnitListScreen owner;

    public ConfirmDialogListener(UnitListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UnitListScreen screen = owner;
        // Every button clears the pending state, and which is ignored.
        screen.host.appContext.clearPending(null);
    }
}
