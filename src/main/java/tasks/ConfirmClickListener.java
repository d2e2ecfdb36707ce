package tasks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

import app.geometry.GeometryUtils;
import app.scene.Scene;
import app.solver.StringUtil;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ObjectSettingView owner;
    public final EditText input;

    public ConfirmClickListener(ObjectSettingView owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ObjectSettingView owner = this.owner;
        final EditText input = this.input;
        Objects.requireNonNull(owner);
        final String string = input.getText().toString();
        // Example: with the typed 38 characters equal to the title and layer at 2, layer becomes
        // 3, the text plus "\nAds count = 3" is logged, and the title is set to the same string
        // again.
        if (string.length() == 38) {
            if (string.equals(Scene.instance.title)) {
                final Scene instance = Scene.instance;
                ++instance.layer;
                final aMain mainActivity = owner.mainActivity;
                final StringBuilder sb = StringUtil.builderOf(string, "\nAds count = ");
                sb.append(Scene.instance.layer);
                final String string2 = sb.toString();
                Objects.requireNonNull(mainActivity);
                GeometryUtils.logError(string2);
                Scene.instance.title = string;
            }
            else {
                GeometryUtils.showResourceOnUi(owner.mainActivity, R.string.copyright);
                return;
            }
        }
        else if (string.length() == 39) {
            // The last character is dropped before comparing, so the title followed by one extra
            // character resets the title to "free" and layer to 0. A 39-character entry that does
            // not match changes nothing but still reaches auto-save.
            if (string.substring(0, string.length() - 1).equals(Scene.instance.title)) {
                final Scene instance2 = Scene.instance;
                instance2.title = "free";
                instance2.layer = 0;
                final aMain mainActivity2 = owner.mainActivity;
                Objects.requireNonNull(mainActivity2);
                GeometryUtils.logError("free");
            }
        }
        else if (Scene.instance.layer > 0) {
            GeometryUtils.showResourceOnUi(owner.mainActivity, R.string.copyright);
            return;
        }
        else {
            Scene.instance.title = string;
        }
        // Every path that did not return above reaches this point, including a non-matching
        // 39-character entry.
        final aMain mainActivity3 = owner.mainActivity;
        mainActivity3.startAutoSave(mainActivity3);
    }
}
