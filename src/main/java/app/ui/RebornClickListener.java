/*
 * On click, sets the target's respawnDelay to 10 and plays a panned sound. It also writes "10" on
 * the reborn button and sets the page title to the reborn string followed by "=10".
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;

public final class RebornClickListener implements View.OnClickListener {
    public final ActorSettingPage owner;
    public final View view;

    @Override
    public void onClick(View clicked) {
        this.owner.target.respawnDelay = 10.0F;
        SoundManager.playWithPan(8, 0.05F, 1.3F);
        // The button is looked up in the view given at construction, not in the clicked view.
        TextView rebornButton = (Button) this.view.findViewById(R.id.btn_reborn);
        float resultX = GeometryUtils.resultX;
        rebornButton.setText("10");
        this.owner.settingTitleView.setText(this.owner.loadString(R.string.reborn) + "=10");
    }

    public RebornClickListener(ActorSettingPage owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
