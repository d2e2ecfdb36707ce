/*
 * Applies one checkbox state to every light in the owning screen's list, then has the scene
 * rebuild its vertex buffer and update its lighting so the change takes effect.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.Light;
import app.scene.Scene;

public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LightSettingsScreen owner;
    public ItemCheckListener(LightSettingsScreen owner) { this.owner = owner; }
    @Override
    public final void onCheckedChanged(CompoundButton btnChk, boolean value) {
        for (Light i : owner.lights) {
            i.enabled = value;
        }
        Scene.instance.rebuildVertexBuffer();
        Scene.instance.updateLighting();
    }
}
