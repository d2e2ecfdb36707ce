/*
 * Cancel-button handler for a dialog: it cancels the dialog first, then ends the current drag
 * through the prompt listener's owner, host and UI binding.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener3 implements DialogInterface.OnClickListener {
    public final TextureIdPromptListener parent;

    public CancelClickListener3(TextureIdPromptListener height_dialog) {
        this.parent = height_dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.cancel();
        this.parent.owner.host.uiBinding.endDrag();
    }

}
