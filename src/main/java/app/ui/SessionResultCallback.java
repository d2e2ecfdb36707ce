/*
 * Receives a chosen Mechanism, stores it as the kind of the owner page's clip sound, then calls
 * bindViews on the page.
 */
package app.ui;

import app.edit.EditAction;
import app.mechanism.Mechanism;

public final class SessionResultCallback extends EditAction<Mechanism> {
    public final AudioSettingPage owner;

    @Override
    public void apply(Mechanism mechanism) {
        AudioSettingPage page = this.owner;
        page.clip.sound.kind = mechanism;
        page.bindViews();
    }

    public SessionResultCallback(AudioSettingPage owner) {
        this.owner = owner;
    }
}
