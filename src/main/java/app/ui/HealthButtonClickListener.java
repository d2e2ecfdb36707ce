/*
 * Click handler that plays sound 8, sets owner.stats.health to 600 and shows that value on the
 * btn_health button and in the setting title.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;

// Sets actor health to 600.
public final class HealthButtonClickListener implements View.OnClickListener {
    public final ActorSettingPage owner;
    public final View root;

    public HealthButtonClickListener(ActorSettingPage owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        SoundManager.playWithPan(8, 0.05f, 1.3f);
        owner.stats.health = 600;
        TextView healthButton = (Button) root.findViewById(R.id.btn_health);
        float resultX = GeometryUtils.resultX;
        healthButton.setText("600");
        // The title holds the health label, a colon, a line break and the health truncated to int,
        // so 600 appears on its own second line.
        owner.settingTitleView.setText(owner.loadString(R.string.health) + ":\n" + (int) owner.stats.health);
    }
}
