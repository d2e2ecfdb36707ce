/*
 * Copies a compound button's checked state into one GraphNode's done flag on every change, with no
 * other effect.
 */
package app.ui;

import android.widget.CompoundButton;

import app.nav.GraphNode;

public final class FlagCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GraphNode target;

    public FlagCheckListener(GraphNode graphNode) {
        super();
        this.target = graphNode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.target.done = checked;
    }
}
