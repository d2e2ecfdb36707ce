/*
 * Opens the audio settings dialog for one behavior entry when the entry has a file name, and
 * otherwise asks the user to pick an mp3 file first. The volume and rate buttons read and write
 * the entry through getter and setter objects. The count button shows entry.count and passes the
 * entry and the screen's count view to its listener, and the back button's listener gets the
 * dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import app.behavior.Entry;
import app.geometry.GeometryUtils;
import app.mesh3.ValueButton;
import tasks.FloatValueAdapter;

public final class AudioDialogClickListener implements View.OnClickListener {

    public final BehaviorListScreen owner;
    public final Entry item;
    public final TextView countView;

    @Override
    public final void onClick(View v) {
        BehaviorListScreen screen = this.owner;
        Entry entry = this.item;
        TextView countView = this.countView;
        if (entry.fileName.length() > 0) {
            Dialog dialog = new Dialog(screen.host.activity);
            dialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.my_transparent);
            dialog.setContentView(R.layout.dialog_audio_setting);

            // Volume is built with the bounds 0 and 1, and rate with 0.5 and 2.
            ValueButton.fromDialog(0.0F, 1.0F, 0.001F, 10, dialog, R.id.btn_volume,
                    new WrappedValueProvider(entry),
                    new EntrySetter(entry));

            ValueButton.fromDialog(0.5F, 2.0F, 0.001F, 10, dialog, R.id.btn_rate,
                    new ScaleValueGetter(entry),
                    new FloatValueAdapter(entry));

            Button countBtn = (Button) dialog.findViewById(R.id.btn_count);
            countBtn.setText("" + entry.count);
            countBtn.setOnClickListener(new ButtonClickListener(screen, entry, countView, 1));

            View backBtn = dialog.findViewById(R.id.btn_back);
            backBtn.setOnClickListener(new MultiClickListener2(dialog, 0));
            dialog.show();
        } else {
            GeometryUtils.logAndShowOnUi(screen.host.activity, "" + screen.host.activity.getString(R.string.pleaseselectfile) + " *.mp3");
        }
    }

    public AudioDialogClickListener(BehaviorListScreen owner, Entry item, TextView countView) {
        this.owner = owner;
        this.item = item;
        this.countView = countView;
    }
}
