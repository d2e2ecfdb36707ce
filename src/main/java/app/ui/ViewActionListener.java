/*
 * Click listener for two pages. Kind 0 has the episode editor switch tabs using the clicked view
 * and the anchor. Any other kind opens the rotate-state picker on the mechanism's current state,
 * with a StatusTextUpdater that stores the choice and refreshes the anchor label. The host and
 * anchor must be an EpisodeEditor and a View, or a MechanicSettings and a TextView, to match the
 * kind.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

public final class ViewActionListener implements View.OnClickListener {
    public final BaseTouchHandler host;
    public final int kind;
    public final View anchor;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((EpisodeEditor) host).switchTab(view, anchor);
                break;
            default:
                MechanicSettings presenter = (MechanicSettings) host;
                TextView label = (TextView) anchor;
                // The picker receives the current state as its start value; the updater writes the
                // result back later, so the label stays unchanged until a choice is applied.
                presenter.host.openRotateState(presenter.setting.state, new StatusTextUpdater(presenter, label), true);
                break;
        }
    }

    /**
     * The arguments are in the order host, anchor, kind, which differs from the field order.
     */
    public ViewActionListener(BaseTouchHandler host, View anchor, int kind) {
        this.kind = kind;
        this.host = host;
        this.anchor = anchor;
    }
}
