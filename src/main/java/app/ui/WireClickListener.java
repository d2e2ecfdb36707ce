/*
 * Click handler that opens the host screen's cut state for the mechanism fixed at construction,
 * whichever view was clicked.
 */
package app.ui;

import android.view.View;

import app.mechanism.Mechanism;

public final class WireClickListener implements View.OnClickListener {
    public final MechanicSettings owner;
    public final Mechanism target;

    public WireClickListener(MechanicSettings owner, Mechanism target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        owner.host.openCutState(target);
    }
}
