/*
 * Handles clicks with one of two actions chosen by the constructor's code. Code 0 hides the
 * episode view and opens a dialog state for a graph node; any other code opens a dialog state for
 * a mechanism. target and payload are cast on each click, so their types must match the code.
 */
package app.ui;

import android.view.View;

import app.mechanism.Mechanism;
import app.nav.GraphNode;

public final class ItemClickListener2 implements View.OnClickListener {

    public final int action;
    public final BaseTouchHandler target;
    public final Object payload;

    public ItemClickListener2(BaseTouchHandler target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                EpisodeEditor editor = (EpisodeEditor) target;
                GraphNode item = (GraphNode) payload;
                editor.episodeView.setVisibility(View.GONE);
                // Passes the node's secondaryFill and an ItemSelectionHandler bound to this editor
                // and node; the last argument is false here and true in the mechanism branch.
                editor.host.showDialogState(item.secondaryFill,
                        new ItemSelectionHandler(editor, item), false);
                return;
            }
            default: {
                MechanicSettings settings = (MechanicSettings) target;
                Mechanism target1 = (Mechanism) payload;
                settings.host.showDialogState(target1.onFailure,
                        new ActorNodeSetter(target1), true);
                return;
            }
        }
    }
}
