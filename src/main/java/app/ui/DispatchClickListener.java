/*
 * Click handler whose kind picks both the branch and the types that owner and payload are cast to.
 * Kind 0 hides the editor's episode view and opens an EpisodeListScreen for the node's kind, with
 * a ResultHandler to receive the pick. Any other kind shows a dialog state for the mechanism's
 * onSuccess with a MechanicSelectionListener.
 */
package app.ui;

import android.view.View;

import app.mechanism.Mechanism;
import app.nav.ActionScope;
import app.nav.GraphNode;

// Dispatches by kind: 0 opens the episode list for a node, otherwise shows the mechanism dialog.
public final class DispatchClickListener implements View.OnClickListener {

    public final int kind;
    public final BaseTouchHandler owner;
    public final Object payload;

    public DispatchClickListener(BaseTouchHandler owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                EpisodeEditor editor = (EpisodeEditor) owner;
                GraphNode node = (GraphNode) payload;
                editor.episodeView.setVisibility(View.GONE);
                ModelScreen host = editor.host;
                ActionScope kindScope = node.kind;
                ResultHandler pickCallback = new ResultHandler(editor, node);
                // The check and the push run under one lock on host, so a tap while an
                // EpisodeListScreen is already current pushes nothing. The exact getClass() test
                // does not count subclasses as a match.
                synchronized (host) {
                    BaseTouchHandler current = host.currentState;
                    if (current == null || current.getClass() != EpisodeListScreen.class) {
                        host.pushState(new EpisodeListScreen(host, kindScope, pickCallback), false);
                    }
                }
                return;
            }
            default: {
                MechanicSettings dialog = (MechanicSettings) owner;
                Mechanism mech = (Mechanism) payload;
                dialog.host.showDialogState(mech.onSuccess,
                        new MechanicSelectionListener(dialog, mech), true);
                return;
            }
        }
    }
}
