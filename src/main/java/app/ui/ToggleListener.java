/*
 * Applies a checkbox change by kind. Kind 0 makes the settings target of a MaterialSettingsPage
 * dynamic or not, first seeding its rotation from the light vector when the rotation is all zero;
 * every other kind enables or disables the sound of an AudioSettingPage clip.
 */
package app.ui;

import android.widget.CompoundButton;

import app.mesh.RenderState;
import app.mesh.SceneMesh;

/**
 * Kind 0 needs a MaterialSettingsPage owner and any other kind a AudioSettingPage owner; a
 * mismatch throws ClassCastException.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final BaseTouchHandler owner;
    public final int kind;

    public ToggleListener(BaseTouchHandler state, int kind) {
        this.kind = kind;
        this.owner = state;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0:
                MaterialSettingsPage eyeTextureSettingState = (MaterialSettingsPage) owner;
                SceneMesh activeTexture = eyeTextureSettingState.settingsTarget;
                float[] fArr = activeTexture.rotation;
                // Only an all-zero rotation is replaced, whatever isChecked is, so a direction set
                // earlier survives. For example, a rotation of (0, 0, 0) with light (0.2, -1, 0.3)
                // becomes (0.2, -1, 0.3).
                if (fArr[0] == 0.0f && fArr[1] == 0.0f && fArr[2] == 0.0f) {
                    float[] fArr2 = RenderState.lightVector;
                    fArr[0] = fArr2[0];
                    fArr[1] = fArr2[1];
                    fArr[2] = fArr2[2];
                }
                activeTexture.dynamic = isChecked;
                return;
            default:

                AudioSettingPage simpleSoundSettingState = (AudioSettingPage) owner;
                // The clip is read from the page at each change, so the clip the page currently
                // holds is the one toggled.
                simpleSoundSettingState.clip.sound.enabled = isChecked;
                return;
        }
    }
}
