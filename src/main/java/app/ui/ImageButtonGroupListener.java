/*
 * On click, sets the rope editor's shape mode to OCTAGON, highlights the button whose index equals
 * that shape's kind, and then runs onDone.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;

import app.mesh3.RopeEditor;
import app.mesh3.Shape;

public final class ImageButtonGroupListener implements View.OnClickListener {

    public final RopeEditor settings;
    public final ImageButton[] buttons;
    public final Runnable onDone;

    public ImageButtonGroupListener(RopeEditor settings, ImageButton[] buttons, Runnable onDone) {
        this.settings = settings;
        this.buttons = buttons;
        this.onDone = onDone;
    }

    @Override
    public void onClick(View v) {
        settings.mode = Shape.OCTAGON;
        // The button array must be ordered by shape kind for the matching button to turn green.
        AppDialogs.highlightSelected(buttons, settings.mode.kind);
        onDone.run();
    }
}
