/*
 * Writes a checkbox state into one flag chosen by kind: 0 sets marked on a GraphNode, 1 sets the
 * generator flag of a Mechanism, and any other kind opens or closes the route of a RouteEditor.
 * The target is cast on each change, so a mismatched kind throws ClassCastException.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mechanism.Mechanism;
import app.nav.GraphNode;
import app.path.Bone;

public final class FlagCheckListener5 implements CompoundButton.OnCheckedChangeListener {

    public final Object target;
    public final int kind;

    public FlagCheckListener5(Object target, int i1) {
        this.kind = i1;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0:
                GraphNode navNode = (GraphNode) target;
                navNode.marked = isChecked;
                return;
            case 1:
                Mechanism genericWidget = (Mechanism) target;
                genericWidget.isGeneratorFlag = isChecked;
                return;
            default:
                Bone bone = ((RouteEditor) target).route;
                bone.closed = isChecked;
                // The line buffer is rebuilt right after closed changes, so the drawn lines follow
                // the new state.
                bone.rebuildLineBuffer();
                return;
        }
    }
}
