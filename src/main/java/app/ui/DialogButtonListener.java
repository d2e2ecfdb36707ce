/*
 * Shared dialog button handlers: CANCEL (kind 0) cancels the dialog, while NOOP and any other kind
 * leave it alone. The which argument is never read, so one instance can serve any button.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener
        {

    public static final DialogButtonListener CANCEL = new DialogButtonListener(0);
    public static final DialogButtonListener NOOP = new DialogButtonListener(1);
    /**
     * 0 means cancel; any other value does nothing.
     */
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.cancel();
                break;
            default:
                break;
        }
    }
}
