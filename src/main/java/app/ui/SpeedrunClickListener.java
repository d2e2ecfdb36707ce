/*
 * Sets the page target's attackRange to a fixed 0.125 and shows the value on the speedrun button
 * and in the title view.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.files.SoundManager;
import app.geometry.GeometryUtils;

public final class SpeedrunClickListener implements View.OnClickListener {
    public final ActorSettingPage page;
    public final View root;

    public SpeedrunClickListener(ActorSettingPage actorSettingPage, View view) {
        this.page = actorSettingPage;
        this.root = view;
    }

    @Override
    public void onClick(View view) {
        SoundManager.playWithPan(8, 0.05f, 1.3f);
        Actor actor = this.page.target;
        // rounded only feeds the two labels; the field itself gets the literal 0.125, so every
        // click writes the same value.
        float rounded = GeometryUtils.truncate2(0.125f);
        actor.attackRange = 0.125f;
        ((Button) this.root.findViewById(R.id.btn_speedrun)).setText("" + rounded);
        StringBuilder sb = new StringBuilder();
        sb.append(this.page.getStringText(R.string.speedrun));
        sb.append(":\n");
        sb.append(rounded);
        this.page.settingTitleView.setText(sb.toString());
    }
}
