/*
 * Long-press handler that resets all controls: it passes "All Reset" to startBackgroundTask, plays
 * two tones, refills the scene's programs with defaults and rebuilds the tool's controls.
 */
package app.ui;

import android.view.View;

import app.files.SoundManager;
import app.files.ControlButton;
import app.scene.Scene;
import tasks.SceneRenderer;

public final class ResetLongClickListener implements View.OnLongClickListener {
    public final EyeControlSettingTool tool;

    public ResetLongClickListener(EyeControlSettingTool eyeControlSettingTool) {
        this.tool = eyeControlSettingTool;
    }

    @Override
    public final boolean onLongClick(View view) {
        EyeControlSettingTool eyeControlSettingTool = this.tool;
        eyeControlSettingTool.screen.activity.startBackgroundTask("All Reset");
        SoundManager.playSoundWithVolume(8, 1.3f);
        SoundManager.playSoundWithVolume(8, 0.9f);
        ControlButton.fillDefaults(Scene.instance.programs, -1);
        eyeControlSettingTool.rebuildControls();
        SceneRenderer.texturePending = true;
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
