/*
 * Dialog button handler for the route list screen: it cancels the dialog, then dismisses it, and
 * asks the host's UI binding for a redraw.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.Objects;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final RouteListScreen owner;

    public CancelDialogListener(RouteListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        BaseTouchHandler screen = this.owner;
        // A null owner throws here, before the dialog is touched.
        Objects.requireNonNull(screen);
        dialog.cancel();
        dialog.dismiss();
        screen.host.uiBinding.requestRender();
    }
}
