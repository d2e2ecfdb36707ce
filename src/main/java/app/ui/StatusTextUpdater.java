/*
 * Edit action that stores a chosen Bone as the mechanism's state and shows that state's name on
 * the label.
 */
package app.ui;

import android.widget.TextView;

import app.edit.EditAction;
import app.path.Bone;

public final class StatusTextUpdater extends EditAction<Bone> {
    public final MechanicSettings presenter;
    public final TextView label;

    @Override
    public final void apply(Bone value) {
        // Both null and Bone.NONE end as Bone.NONE, so the name read below never comes from a null
        // state.
        if (value != null && value != Bone.NONE) {
            presenter.setting.state = value;
        } else {
            presenter.setting.state = Bone.NONE;
        }
        // The label reads back the stored state, so it always shows what was saved.
        label.setText(presenter.setting.state.name);
    }

    public StatusTextUpdater(MechanicSettings presenter, TextView label) {
        this.presenter = presenter;
        this.label = label;
    }
}
