/*
 * Dialog button listener with an empty onClick, so the button adds no action of its own.
 */
package app.ui;

import android.content.DialogInterface;

// No-op dialog listener.
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
