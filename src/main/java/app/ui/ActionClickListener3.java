/*
 * A single click listener whose action code, fixed at construction, picks one of three behaviours:
 * copying two scale values into a rope editor's mode, setting an actor's detect range to 7 and
 * updating its labels, or stepping a mechanism's length to the next preset angle above the typed
 * value and showing it on the clicked view. The target and extra fields are untyped and are cast
 * inside each branch. The caller must pass objects that match the chosen action, or the click
 * throws ClassCastException.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import app.files.SoundManager;
import app.mechanism.Mechanism;
import app.mesh3.RopeEditor;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Codes 0 and 1 select the first two branches; every other value runs the mechanism branch.
     */
    public final int action;
    public final Object target;
    public final Object extra;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                RopeEditor self = (RopeEditor) target;
                float[] amount = (float[]) extra;
                float[] scale = self.mode.scale;
                // Only the first two entries of extra are copied, so it must hold at least two
                // floats. The mode's scale array is written in place.
                scale[0] = amount[0];
                scale[1] = amount[1];
                break;
            }
            case 1: {
                ActorSettingPage presenter = (ActorSettingPage) target;
                View layout = (View) extra;
                presenter.target.detectRange = 7.0F;
                SoundManager.playWithPan(8, 0.05F, 1.3F);
                ((Button) layout.findViewById(R.id.btn_detect_far)).setText("7");
                presenter.settingTitleView.setText(presenter.loadString(R.string.detectTarget) + "=7");
                break;
            }
            default: {
                MechanicSettings presenter = (MechanicSettings) target;
                TextView textView = (TextView) extra;
                Mechanism model = presenter.setting;
                // Steps to the next preset angle above the typed value.
                float value = 360.0F;
                if (textView != null) {
                    try {
                        float number = Float.parseFloat(textView.getText().toString());
                        // The comparisons are strict, so a boundary value moves up one step: typed
                        // 30 gives 45, typed 90 gives 180, and typed -200 gives -180. Inputs from
                        // 180 up to just under 360 hit the empty branch and keep 360.
                        if (number < -180.0F) {
                            value = -180.0F;
                        } else if (number < -90.0F) {
                            value = -90.0F;
                        } else if (number < -45.0F) {
                            value = -45.0F;
                        } else if (number < 0.0F) {
                            value = 0.0F;
                        } else if (number < 45.0F) {
                            value = 45.0F;
                        } else if (number < 90.0F) {
                            value = 90.0F;
                        } else if (number < 180.0F) {
                            value = 180.0F;
                        } else if (number < 360.0F) {
                        } else {
                            // Only inputs of 360 or more, and NaN, reach this branch. 360 or more
                            // gives -360; NaN fails every comparison and gives 0.
                            value = number >= 360.0F ? -360.0F : 0.0F;
                        }
                    } catch (Exception ignored) {
                    }
                }
                model.length = value;
                ((TextView) view).setText(String.format("%s", presenter.setting.length));
            }
        }
    }

    /**
     * The arguments are in the order target, extra, type, which differs from the field order.
     */
    public ActionClickListener3(Object target, Object extra, int type) {
        this.action = type;
        this.target = target;
        this.extra = extra;
    }
}
