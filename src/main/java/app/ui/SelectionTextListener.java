/*
 * Receives the Mechanism chosen for a mechanic setting and stores it as the setting's owner when
 * its type is 7 or 8. Null, NOTHING and other types clear the owner, and other types also show the
 * pleaseselectactor message. In every case the label is then updated from the setting's
 * description.
 */
package app.ui;

import android.widget.TextView;
import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import com.solrifen.a3dmappro.R;

public final class SelectionTextListener extends EditAction<Mechanism> {
    public final MechanicSettings owner;
    public final TextView label;

    public SelectionTextListener(MechanicSettings owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public final void apply(Mechanism selection) {
        if (selection != null && selection != Mechanism.NOTHING) {
            if (selection.type == 7) {
                this.owner.setting.owner = selection;
            } else if (selection.type == 8) {
                this.owner.setting.owner = selection;
            } else {
                GeometryUtils.showResourceOnUi(this.owner.host.activity, R.string.pleaseselectactor);
                this.owner.setting.owner = null;
            }
        } else {
            this.owner.setting.owner = null;
        }
        this.label.setText(this.owner.setting.describe());
    }
}
