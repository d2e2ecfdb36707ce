/*
 * Click handler that resets the actor's scale to 1, plays a tick, writes the truncated 1.0 onto
 * the btn_scale button under rootView and rebuilds the size title.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;

public final class ScaleResetClickListener implements View.OnClickListener {
    public final ActorSettingPage owner;
    public final View rootView;

    public ScaleResetClickListener(ActorSettingPage owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View view) {
        this.owner.actor.scale = 1.0F;
        SoundManager.playWithPan(8, 0.05F, 1.3F);
        ((Button) this.rootView.findViewById(R.id.btn_scale)).setText("" + GeometryUtils.truncate2(1.0F));
        // The title shows the localized Size label and the actor's size on three lines, x, y and
        // z, each truncated; the reset does not change size itself.
        this.owner.settingTitleView.setText(this.owner.getString(R.string.Size) + ":\nx=" + GeometryUtils.truncate2(this.owner.actor.size[0]) + "\ny=" + GeometryUtils.truncate2(this.owner.actor.size[1]) + "\nz=" + GeometryUtils.truncate2(this.owner.actor.size[2]));
    }
}
