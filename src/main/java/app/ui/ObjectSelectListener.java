/*
 * Opens a music list for a single selected object. With exactly one object in the handler's list,
 * it pushes a MusicListState onto the host screen. That state is seeded with the object's sound
 * label and with a callback that updates the status text. With zero or several objects, it shows a
 * prompt to select one object instead.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.scene.SoundPlayer;

import com.solrifen.a3dmappro.R;

public final class ObjectSelectListener implements View.OnClickListener {
    public final ObjectSettingsHandler handler;
    public final TextView statusView;

    public ObjectSelectListener(ObjectSettingsHandler objectSettingsHandler, TextView textView) {
        this.handler = objectSettingsHandler;
        this.statusView = textView;
    }

    @Override
    public final void onClick(View view) {
        ObjectSettingsHandler objectSettingsHandler = this.handler;
        TextView textView = this.statusView;
        if (objectSettingsHandler.objects.size() == 1) {
            SoundPlayer soundPlayer = objectSettingsHandler.objects.get(0).sound;
            ModelScreen host = objectSettingsHandler.host;
            host.pushState(new MusicListState(host, soundPlayer.label, new TextStatusCallback(objectSettingsHandler, textView)), true);
            return;
        }
        objectSettingsHandler.showMessage(R.string.pleaseselect1Obj);
    }
}
