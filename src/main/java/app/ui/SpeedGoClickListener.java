/*
 * Resets the actor's walk speed to the fixed value 0.05 when tapped: it plays sound 8, stores the
 * speed on the panel's target and shows the truncated value on the speed button and in the setting
 * title.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;

public final class SpeedGoClickListener implements View.OnClickListener {
    public final ActorSettingPage panel;

    public final View view;

    public SpeedGoClickListener(ActorSettingPage outer, View view) {
        this.panel = outer;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        final float round = GeometryUtils.truncate2(0.05f);
        SoundManager.playWithPan(8, 0.05f, 1.3f);
        this.panel.target.walkSpeed = 0.05f;
        ((Button) this.view.findViewById(R.id.btn_speedgo)).setText("" + round);
        this.panel.settingTitleView.setText(this.panel.loadString(R.string.speedgo) + ":\n" + round);
    }

}
