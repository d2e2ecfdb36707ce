/*
 * Routes a click to one of two handlers picked by kind, casting the two stored objects to match.
 * Kind 0 opens the host's dialog state for a mechanism's condition with a RouteAssigner for it.
 * Any other kind passes the clicked view to z51.g. Callers must pair first and second with the
 * kind they pass.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.yandex.mobile.ads.impl.z51;

import app.mechanism.Mechanism;

public final class ActionClickListener5 implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public ActionClickListener5(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MechanicSettings self = (MechanicSettings) this.first;
                Mechanism src = (Mechanism) this.second;
                self.host.showDialogState(src.condition, new RouteAssigner(src), true);
                break;
            }
            default: {
                z51 self = (z51) this.first;
                Dialog dialog = (Dialog) this.second;
                z51.g(self, dialog, view);
                break;
            }
        }
    }
}
