/*
 * Shared dialog button listener whose onClick does nothing, for buttons that need no extra action.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener2 implements DialogInterface.OnClickListener {

    public static final NoOpDialogListener2 instance = new NoOpDialogListener2();


    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
