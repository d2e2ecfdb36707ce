/*
 * Takes the result of a mechanism pick for one graph node. NOTHING, type 8 and type 7 are stored
 * as the node's secondaryFill and as the editor's lastNpcType, and then the npc target panel
 * reopens for that node. Any other type shows a please-select-actor message and leaves both the
 * node and the editor unchanged.
 */
package app.ui;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.nav.GraphNode;
import selection.MechanismPicker;

public final class ItemSelectionHandler extends MechanismPicker {
    public final EpisodeEditor owner;
    public final GraphNode panel;

    @Override
    public final void onPicked(Mechanism elementIndex) {
        if (elementIndex == Mechanism.NOTHING) {
            this.panel.secondaryFill = elementIndex;
        } else {
            if (elementIndex.type == 8) {
                this.panel.secondaryFill = elementIndex;
            } else {
                if (elementIndex.type != 7) {
                    GeometryUtils.showResourceOnUi(this.owner.host.main, R.string.pleaseselectactor);
                    return;
                }
                this.panel.secondaryFill = elementIndex;
            }
        }
        this.owner.lastNpcType = elementIndex;
        this.owner.showNpcSetTarget(this.panel);
    }

    public ItemSelectionHandler(EpisodeEditor episodeEditor, GraphNode graphNode) {
        super();
        this.owner = episodeEditor;
        this.panel = graphNode;
    }
}
