/*
 * Handles clicks for two kinds of control, chosen by kind when the listener is built. Kind 0 works
 * on a FaceEditor's value label and does nothing while the host's current state is already the
 * numpad. Otherwise, if a target touch exists, the target is saved and the numpad opens to edit
 * the label; if not, the FrameSwapper swap mode advances, and the label and face buffers are
 * refreshed. Any other kind flips a Mechanism's invert flag and relabels the TextView to match.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import app.files.SoundManager;
import app.mechanism.Mechanism;
import app.render.WorldRenderer;
import app.scene.Scene;
import app.tasks.FaceNormalRenderer;
import com.solrifen.a3dmappro.R;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. With 0, target must be a FaceEditor; with anything else,
     * target must be a Mechanism and view a TextView. A wrong pairing throws ClassCastException on
     * click.
     */
    public final int kind;

    public final Object target;
    public final View view;

    public ActionClickListener2(Object target, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                FaceEditor editor = (FaceEditor) target;
                View label = this.view;
                if (editor.host.currentState != editor.host.numpadState) {
                    if (ModelScreen.targetTouch.id > -1) {
                        editor.host.saveTargetAndUpdate();
                        // Checked again after saveTargetAndUpdate, so the numpad is pushed only if
                        // the host is still not in that state.
                        if (editor.host.currentState != editor.host.numpadState) {
                            WorldRenderer.setIdentityTranslation(-3.0f, -1.0f);
                            editor.host.pushState(editor.host.numpadState, false);
                            editor.host.numpadState.beginInput(-777, (TextView) label);
                        }
                    } else {
                        SoundManager.playSound(8);
                        // Cycle the swap mode through 0..3.
                        if (FrameSwapper.swapMode == 0) {
                            FrameSwapper.swapMode = 1;
                        } else if (FrameSwapper.swapMode == 1) {
                            FrameSwapper.swapMode = 2;
                        } else if (FrameSwapper.swapMode == 2) {
                            FrameSwapper.swapMode = 3;
                        } else {
                            // Any value outside 0..2, including 3, wraps back to 0. For example, 3
                            // becomes 0 and 2 becomes 3.
                            FrameSwapper.swapMode = 0;
                        }
                        editor.updateCutValueLabel();
                        // The buffers are rebuilt from the shared Scene.instance after the label
                        // update, so the new mode shows in both.
                        FaceNormalRenderer.prepareBuffers(Scene.instance);
                    }
                }
                return;
            }
            default: {
                Mechanism mechanism = (Mechanism) target;
                TextView label = (TextView) view;
                // Each click toggles the flag. The label follows the new value, so startifnot
                // shows while invert is true and startif while it is false.
                mechanism.invert = !mechanism.invert;
                if (mechanism.invert) {
                    label.setText(R.string.startifnot);
                } else {
                    label.setText(R.string.startif);
                }
                return;
            }
        }
    }
}
