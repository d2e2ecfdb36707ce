/*
 * On click, sets the shared RenderState.interactionFlag and then pushes a MechanicSelectHandler
 * for the stored mechanism onto the owner's host screen.
 */
package app.ui;

import android.view.View;

import app.mesh.RenderState;
import app.mechanism.Mechanism;

import java.util.Objects;

/** Opens the selection handler for the given mechanism. */
public final class ActionClickListener9 implements View.OnClickListener {
    public final MechanicSettings owner;
    public final Mechanism item;

    public ActionClickListener9(MechanicSettings owner, Mechanism item) {
        this.owner = owner;
        this.item = item;
    }

    @Override public void onClick(View view) {
        BaseTouchHandler settings = this.owner;
        Mechanism mechanism = this.item;
        Objects.requireNonNull(settings);
        RenderState.interactionFlag = true;
        ModelScreen host = settings.host;
        // Locking the host serializes this push with any other code that synchronizes on the same
        // ModelScreen.
        synchronized (host) {
            host.pushState(new MechanicSelectHandler(host, mechanism), true);
        }
    }
}
