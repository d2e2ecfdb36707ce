/*
 * Dialog button handler for the route list screen that only dismisses the dialog and then asks the
 * host's UI binding for a redraw.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Objects;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    public final RouteListScreen owner;

    public ConfirmDismissListener(RouteListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseTouchHandler screen = this.owner;
        Objects.requireNonNull(screen);
        // Unlike the cancel handler it does not call cancel, so any cancel listener on the dialog
        // is not triggered.
        dialog.dismiss();
        screen.host.uiBinding.requestRender();
    }
}
