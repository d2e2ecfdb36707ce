/*
 * Takes a chosen mechanism for a node. NOTHING, type 8 or type 7 becomes the node's secondaryFill
 * and refreshes the editor; any other type only shows the pleaseselectactor message.
 */
package app.ui;

import com.solrifen.a3dmappro.R;

import app.edit.EditAction;
import app.mechanism.Mechanism;
import app.nav.GraphNode;
import app.geometry.GeometryUtils;

final public class SelectionCallback2 extends EditAction<Mechanism> {
    public final EpisodeEditor editor;
    public final GraphNode node;

    public SelectionCallback2(EpisodeEditor episodeEditor, GraphNode state) {
        this.editor = episodeEditor;
        this.node = state;
    }

    @Override
    public final void apply(Mechanism mechState) {
        // NOTHING is tested first, so its type field is never read.
        if (mechState == Mechanism.NOTHING) {
            this.node.secondaryFill = mechState;
        } else if (mechState.type == 8) {
            this.node.secondaryFill = mechState;
        } else if (mechState.type != 7) {
            GeometryUtils.showResourceOnUi(this.editor.host.activity, R.string.pleaseselectactor);
            return;
        } else {
            this.node.secondaryFill = mechState;
        }
        // Reached only on the accepted paths.
        this.editor.lastNpcType = mechState;
        this.editor.showNpcSet(this.node);
    }
}
