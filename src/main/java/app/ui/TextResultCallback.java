/*
 * Receives the chosen sound file for an audio setting page. It either clears the clip back to the
 * shared default sound, or fills in a sound with the file's name and derived value and refreshes
 * the page's views. Any exception is logged instead of thrown.
 */
package app.ui;

import android.widget.TextView;

import app.scene.SceneFiles;
import app.scene.SoundPlayer;
import app.geometry.GeometryUtils;

public final class TextResultCallback extends app.edit.EditAction<SceneFiles> {
    public final AudioSettingPage owner;
    public final TextView titleView;
    public final TextView subtitleView;

    public TextResultCallback(AudioSettingPage owner, TextView titleView, TextView subtitleView) {
        this.owner = owner;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final void apply(final SceneFiles value) {
        try {
            if (value == SceneFiles.EMPTY) {
                owner.clip.sound = SoundPlayer.DEFAULT;
                return;
            }
            SoundPlayer sound = owner.clip.sound;
            // A fresh SoundPlayer replaces DEFAULT before any field is set, so the shared default
            // is never given a label.
            if (sound == SoundPlayer.DEFAULT) {
                sound = new SoundPlayer();
                owner.clip.sound = sound;
            }
            sound.label = value.name;
            sound.playing = true;
            titleView.setText(sound.label);
            sound.soundId = SceneFiles.durationOf(SceneFiles.resolve(owner.host.appContext, sound.label));
            subtitleView.setText(new StringBuilder().append("").append(sound.soundId).toString());
            owner.bindViews();
        } catch (Exception e) {
            GeometryUtils.logError(e.getMessage());
        }
    }
}
