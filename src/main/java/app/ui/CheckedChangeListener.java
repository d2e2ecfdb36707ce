/*
 * Copies the checkbox state into the first entry of the owner's paramValues, as 1 or 0, and asks
 * the scene to recompute lighting.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.Scene;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SsaoSettingsPage owner;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.paramValues[0] = isChecked ? 1.0f : 0.0f;
        // The update runs after the write, so the lighting pass reads the new flag.
        Scene.instance.updateLighting();
    }

    public CheckedChangeListener(SsaoSettingsPage owner) {
        this.owner = owner;
    }
}
