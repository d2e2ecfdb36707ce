/*
 * Click listener whose kind picks one of three actions on two untyped objects. Kind 0 dismisses a
 * Dialog and then runs a Runnable. Kind 1 hides an EpisodeEditor's episode view and opens the
 * host's create state for a GraphNode's style with a SelectionListener. Any other kind opens the
 * numpad on a FaceEditor's label unless the numpad is already the current state.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import app.nav.GraphNode;
import app.render.WorldRenderer;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                Dialog dialog = (Dialog) target;
                Runnable action = (Runnable) payload;
                // Dismissed first, so the action runs after the dialog is gone.
                dialog.dismiss();
                action.run();
                return;
            }
            case 1: {
                EpisodeEditor editor = (EpisodeEditor) target;
                GraphNode node = (GraphNode) payload;
                // The episode view is hidden before the selector opens over it.
                editor.episodeView.setVisibility(View.GONE);
                editor.host.openCreateState(node.style, new SelectionListener(editor, node), false, true);
                return;
            }
            default: {
                BaseTouchHandler handler = (FaceEditor) target;
                TextView label = (TextView) payload;
                int mode = FaceEditor.editMode;
                // Skips the push when the numpad is already the current state, so repeated taps do
                // nothing.
                if (handler.host.currentState != handler.host.numpadState) {
                    WorldRenderer.setIdentityTranslation(-3.0f, -1.0f);
                    handler.host.pushState(handler.host.numpadState, false);
                    handler.host.numpadState.beginInput(-777, label);
                }
                return;
            }
        }
    }

    /**
     * val1 and val2 must match the casts that onClick applies for kind, or the click throws
     * ClassCastException.
     */
    public MultiClickListener(Object val1, Object val2, int kind) {
        this.kind = kind;
        this.target = val1;
        this.payload = val2;
    }
}
