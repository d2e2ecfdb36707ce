/*
 * Confirm-button handler that closes the controller's dialog, hides the system UI over the host
 * overlay, pops the host state, and then hands the chosen graph node to the session.
 */
package app.ui;

import android.view.View;

import app.nav.ActionRecord;
import app.nav.GraphNode;

public final class ConfirmClickListener2 implements View.OnClickListener {
    public final ActionRecord session;
    public final HeroDialogState controller;
    public final GraphNode item;

    public ConfirmClickListener2(HeroDialogState controller, ActionRecord session, GraphNode item) {
        this.controller = controller;
        this.session = session;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        controller.closeDialog();
        controller.host.appContext.hideSystemUi(controller.host.overlay);
        controller.host.popStateOrDefault(true, true);
        // completed is cleared before onChoose runs, so onChoose always sees it as false.
        session.completed = false;
        session.onChoose(item);
    }
}
