/*
 * Stateless shared dialog button handler that cancels the dialog whichever button was pressed,
 * which also fires any cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener2 INSTANCE = new CancelDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
