// Stand-in for androidx.fragment's DialogFragment under its shrunk name.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class d_2 implements DialogInterface.OnCancelListener {
    /** mShowsDialog. */
    public boolean X = true;

    /** onCreateDialog. */
    public Dialog W() {
        return null;
    }

    /** getContext. */
    public Context l() {
        return null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
