/*
 * Preset button that plays a click sound, sets the actor's weight to 300, and writes 300 into the
 * weight button and the page title.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;
import app.files.SoundManager;

public final class WeightButtonListener implements View.OnClickListener {
    public final ActorSettingPage panel;
    public final View rootView;

    @Override
    public void onClick(View view) {
        SoundManager.playWithPan(8, 0.05F, 1.3F);
        // The chained assignment stores 300 in the actor and keeps the stored value for the title.
        float value = panel.actor.weight = 300;
        ((Button) rootView.findViewById(R.id.btn_weight)).setText("300");
        // The int cast makes the title show "300" with no decimal part.
        panel.settingTitleView.setText(panel.loadString(R.string.weight) + ":\n" + (int) value);
    }

    public WeightButtonListener(ActorSettingPage panel, View rootView) {
        this.panel = panel;
        this.rootView = rootView;
    }
}
