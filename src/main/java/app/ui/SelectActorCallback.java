/*
 * Applies a mechanism chosen for an episode node: Mechanism.NOTHING, type 8 or type 7 becomes the
 * node's secondaryFill, is stored as the editor's lastNpcType, and the NPC route is shown; any
 * other type shows a select-actor message and changes nothing.
 */
package app.ui;

import com.solrifen.a3dmappro.R;

import app.edit.EditAction;
import app.mechanism.Mechanism;
import app.nav.GraphNode;
import app.geometry.GeometryUtils;

public final class SelectActorCallback extends EditAction<Mechanism> {
    public final GraphNode node;
    public final EpisodeEditor editor;

    public SelectActorCallback(EpisodeEditor e, GraphNode n) {
        editor = e;
        node = n;
    }

    @Override
    public final void apply(Mechanism t) {
		if (t == Mechanism.NOTHING) {
			node.secondaryFill = t;
		} else if (t.type == 8) {
			node.secondaryFill = t;
		} else if (t.type != 7) {
			GeometryUtils.showResourceOnUi(editor.host.activity, R.string.pleaseselectactor);
			return;
		} else {
			node.secondaryFill = t;
		}
		editor.lastNpcType = t;
		editor.showNpcRoute(node);
    }
}
