/*
 * Copies a checkbox's checked state into the dragging field of the GraphNode given at
 * construction.
 */
package app.ui;

import android.widget.CompoundButton;

import app.nav.GraphNode;

final public class ShadowCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GraphNode node;

    public ShadowCheckListener(GraphNode state) {
        this.node = state;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        this.node.dragging = bl;
    }
}
