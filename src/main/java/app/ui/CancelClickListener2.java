/*
 * Dialog button listener that cancels whichever dialog it is attached to; one shared instance
 * serves all callers.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener2 implements DialogInterface.OnClickListener {
    public static final CancelClickListener2 INSTANCE = new CancelClickListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
