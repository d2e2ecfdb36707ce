package app.ui;

import android.widget.TextView;

import actions.EditAction;
import app.path.Bone;

public final class StatusTextUpdater extends EditAction {
    public final MechanicSettings presenter;
    public final TextView label;

    @Override
    public final void onBoneSelected(Bone value) {
        // Null is normalized to Bone.NONE, so the label always gets a name.
        if (value != null && value != Bone.NONE) {
            presenter.setting.selectedBone = value;
        } else {
            presenter.setting.selectedBone = Bone.NONE;
        }
        label.setText(presenter.setting.selectedBone.name);
    }

    public StatusTextUpdater(MechanicSettings presenter, TextView label) {
        this.presenter = presenter;
        this.label = label;
    }
}
