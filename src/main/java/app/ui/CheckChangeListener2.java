/*
 * Checkbox handler whose kind picks both the type the target is cast to and the effect. Kind 0
 * toggles a DrawParams flag, kind 1 sets the clip sound's playing flag, and any other kind
 * switches the GL view's active task.
 */
package app.ui;

import android.widget.CompoundButton;

import app.scene.DrawParams;
import app.scene.Scene;

public final class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckChangeListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                final DrawParams drawParams = (DrawParams) target;
                drawParams.enabled = isChecked;
                // Lighting is refreshed only when a buffering scene exists; with none, the flag is
                // stored and nothing else happens.
                Scene drawScene = Scene.buffering;
                if (drawScene != null) {
                    drawScene.updateLighting();
                }
                break;
            case 1:
                final AudioSettingPage audioSettings = (AudioSettingPage) target;
                audioSettings.clip.sound.playing = isChecked;
                break;
            default:
                final SsaoSettingsPage ssaoSettings = (SsaoSettingsPage) target;
                if (isChecked) {
                    ssaoSettings.host.glView.activeTask = ssaoSettings.host.glView.pathFrameTask;
                } else {
                    // Unchecking restores cachedState as the active task rather than any fixed
                    // default.
                    ssaoSettings.host.glView.activeTask = ssaoSettings.cachedState;
                }
                break;
        }
    }
}
