/*
 * Copies a text field's current text into a graph node's label on every editor action, whatever
 * the action id.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;
import app.nav.GraphNode;

public final class TextEditActionListener implements TextView.OnEditorActionListener {
    public final GraphNode owner;

    public TextEditActionListener(GraphNode owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int i, KeyEvent event) {
        this.owner.label = v.getText().toString();
        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs.
        return false;
    }
}
