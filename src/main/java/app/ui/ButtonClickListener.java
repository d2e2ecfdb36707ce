/*
 * Handles two button roles chosen by kind, using three untyped constructor objects whose meaning
 * depends on it. Kind 0 sets a RopeEditor's mode to Shape.SQUARE, highlights that shape in a row
 * of ImageButtons and runs a callback. Any other kind cycles a behavior Entry's value, then
 * refreshes the button text, the sounds and the duration text on a BehaviorListScreen.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import app.behavior.Entry;
import app.mesh3.RopeEditor;
import app.mesh3.Shape;
import app.files.SoundManager;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;
    public final Object payload;
    public final Object label;

    /**
     * p1, p2 and p3 must match kind. For 0 they are a RopeEditor, an ImageButton[] and a Runnable;
     * otherwise a BehaviorListScreen, an Entry and a TextView.
     */
    public ButtonClickListener(Object p1, Object p2, Object p3, int kind) {
        this.kind = kind;
        this.target = p1;
        this.payload = p2;
        this.label = p3;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                RopeEditor editor = (RopeEditor) this.target;
                ImageButton[] buttons = (ImageButton[]) this.payload;
                Runnable action = (Runnable) this.label;
                // The assignment evaluates to Shape.SQUARE, and its kind picks the button to
                // highlight.
                AppDialogs.highlightSelected(buttons, (editor.mode = Shape.SQUARE).kind);
                action.run();
                return;
            }
            default: {
                BehaviorListScreen screen = (BehaviorListScreen) this.target;
                Entry entry = (Entry) this.payload;
                TextView durationText = (TextView) this.label;
                SoundManager.playSound(8);
                // Cycle the value through 1..6.
                entry.value++;
                // For example, 6 becomes 7 and wraps to 1. A value of 0 or below only steps up by
                // one, because just the upper bound is checked.
                if (entry.value > 6) {
                    entry.value = 1;
                }
                ((Button) v).setText("" + entry.value);
                // Sounds are reloaded before the duration is formatted, and both use the updated
                // value.
                screen.reloadSounds(entry);
                durationText.setText(screen.formatDuration(entry));
                return;
            }
        }
    }
}
