/*
 * Applies a chosen sound asset to the first object of the settings handler and shows the asset
 * name in a text view.
 */
package app.ui;

import android.widget.TextView;

import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.scene.SceneFiles;
import app.scene.SoundPlayer;

public final class TextStatusCallback extends EditAction<SceneFiles> {
    public final TextView textView;
    public final ObjectSettingsHandler handler;

    public TextStatusCallback(ObjectSettingsHandler objectSettingsHandler, TextView textView) {
        this.handler = objectSettingsHandler;
        this.textView = textView;
    }

    @Override
    public final void apply(SceneFiles asset) {
        try {
            SoundPlayer soundPlayer;
            // The EMPTY asset puts the shared DEFAULT player back on the object and sets playing
            // false on it; the text view is left unchanged.
            if (asset == SceneFiles.EMPTY) {
                soundPlayer = SoundPlayer.DEFAULT;
                this.handler.objects.get(0).sound = soundPlayer;
                soundPlayer.playing = false;
                return;
            }
            soundPlayer = this.handler.objects.get(0).sound;
            // An object still on the shared DEFAULT gets its own player first, so the writes below
            // never change DEFAULT.
            if (this.handler.objects.get(0).sound == SoundPlayer.DEFAULT) {
                SoundPlayer soundPlayer2 = new SoundPlayer();
                this.handler.objects.get(0).sound = soundPlayer2;
                soundPlayer = soundPlayer2;
            }
            soundPlayer.label = asset.name;
            soundPlayer.playing = true;
            this.textView.setText(soundPlayer.label);
            soundPlayer.soundId = SceneFiles.durationOf(SceneFiles.resolve(this.handler.screen.activity, soundPlayer.label));
        } catch (Exception e) {
            GeometryUtils.logError(e.getMessage());
        }
    }
}
