package app.ui;

import app.mechanism.Mechanism;

public final class SessionResultCallback extends EditAction {
    public final AudioSettingPage owner;

    @Override
    public void onEdit(Mechanism mechanism) {
        AudioSettingPage page = this.owner;
        page.clip.settings.mechanism = mechanism;
        page.bindViews();
    }

    public SessionResultCallback(AudioSettingPage owner) {
        this.owner = owner;
    }
}
