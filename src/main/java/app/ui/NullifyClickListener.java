/*
 * Dialog button handler that, whichever button was pressed, only asks the host's app context to
 * hide the system UI, passing null.
 */
package app.ui;

import android.content.DialogInterface;

/** 置空对象指针 */
public final class NullifyClickListener implements DialogInterface.OnClickListener {
    public final SoundPickerPanel owner;

    public NullifyClickListener(SoundPickerPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.host.appContext.hideSystemUi(null);
    }
}
