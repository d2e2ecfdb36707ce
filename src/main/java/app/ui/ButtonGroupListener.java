/*
 * On click, sets the rope editor's mode to Shape.TRIANGLE, highlights the button for that shape's
 * kind, and then runs the onDone callback.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;

import app.mesh3.RopeEditor;
import app.mesh3.Shape;

public final class ButtonGroupListener implements View.OnClickListener {
    public final RopeEditor model;
    public final ImageButton[] buttons;
    public final Runnable onDone;

    @Override
    public final void onClick(View view) {
        RopeEditor current = model;
        ImageButton[] all = buttons;
        Runnable cb = onDone;
        // The mode is assigned before its kind is read, so the highlight and the callback that
        // follows both see the new triangle mode.
        AppDialogs.highlightSelected(all, (current.mode = Shape.TRIANGLE).kind);
        cb.run();
    }

    public ButtonGroupListener(RopeEditor model, ImageButton[] buttons, Runnable onDone) {
        this.model = model;
        this.buttons = buttons;
        this.onDone = onDone;
    }
}
