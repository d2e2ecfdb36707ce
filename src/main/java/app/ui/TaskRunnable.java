/*
 * Deferred call: run picks one operation by the action code and applies it to the stored target
 * and argument.
 */
package app.ui;

import android.app.Activity;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.impl.kh0;

import java.util.List;

import app.mesh3.MergeTool;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int action;

    public TaskRunnable(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Target and argument must have the types the chosen branch casts to, or run throws
        // ClassCastException: 0 sets a TextView's text to a String, 1 rebuilds wires of a
        // MergeTool's outer object with an Activity, and 2 and every other code hand both values
        // to other calls.
        switch (this.action) {
            case 2:
                kh0.a((kh0) this.target, (AdRequestError) this.argument);
                return;
            case 1:
                ((MergeTool) this.target).outer.rebuildWires((Activity) this.argument);
                return;
            case 0:
                ((TextView) this.target).setText((String) this.argument);
                return;
            default:
                com.yandex.mobile.ads.nativeads.s_2.c((com.yandex.mobile.ads.nativeads.s_2) this.target, (List) this.argument);
                return;
        }
    }
}
