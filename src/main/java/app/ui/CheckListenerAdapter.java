/*
 * Copies the checkbox state into the needsLineOfSight flag of the actor on an ActorSettingPage,
 * reading owner.actor again on each change.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckListenerAdapter implements CompoundButton.OnCheckedChangeListener {

    public final ActorSettingPage owner;

    public CheckListenerAdapter(ActorSettingPage characterPropertiesScreen) {
        owner = characterPropertiesScreen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean z) {
        ActorSettingPage characterPropertiesScreen = owner;
        characterPropertiesScreen.actor.needsLineOfSight = z;
    }
}
