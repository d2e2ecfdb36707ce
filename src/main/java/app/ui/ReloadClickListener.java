/*
 * Click handler on the audio settings page that opens a music list state on the host, seeded with
 * the label of the page clip's current sound. A TextResultCallback holding the page and the two
 * text views captured at construction is handed to that state, and pushState is called with true.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.scene.SoundPlayer;

public final class ReloadClickListener implements View.OnClickListener {
    public final AudioSettingPage host;
    public final TextView titleView;
    public final TextView subtitleView;

    public ReloadClickListener(AudioSettingPage host, TextView titleView, TextView subtitleView) {
        this.host = host;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final void onClick(View view) {
        AudioSettingPage context = this.host;
        TextView title = this.titleView;
        TextView subtitle = this.subtitleView;
        SoundPlayer player = context.clip.sound;
        ModelScreen host = context.host;
        host.pushState(new MusicListState(host, player.label, new TextResultCallback(context, title, subtitle)), true);
    }
}
