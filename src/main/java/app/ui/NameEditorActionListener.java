/*
 * Copies the text view's text into the node's label on each editor action and returns false, so
 * the action's default handling still runs.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import app.nav.GraphNode;

public final class NameEditorActionListener implements 
    TextView.OnEditorActionListener {
    public final GraphNode owner;

    public NameEditorActionListener(GraphNode o) {
        owner = o;
    }

    @Override
    public final boolean onEditorAction(TextView v, int a, KeyEvent i) {
        owner.label = v.getText().toString();
        return false;
    }

}
