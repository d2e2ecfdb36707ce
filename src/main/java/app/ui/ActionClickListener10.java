/*
 * Click handler whose behaviour is fixed by the mode given at construction, with each mode casting
 * the owner to a different tool. Mode 0 needs a selected control on the EyeControlSettingTool.
 * Without one it plays sound 5 and asks the user to select an object first. With one it plays
 * sound 8 and opens the image picker with request code 7050. Any other mode points the
 * WireEditor's pipette at the rope editor's merge tool and clears that tool's other strand and
 * node.
 */
package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh3.RopeEditor;

public final class ActionClickListener10 implements View.OnClickListener {
    public final BaseTouchHandler owner;
    /**
     * Chooses the branch in onClick; the owner must be of the type that branch casts to, or the
     * click throws ClassCastException.
     */
    public final int mode;

    public ActionClickListener10(BaseTouchHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                EyeControlSettingTool handler = (EyeControlSettingTool) owner;
                if (handler.selectedControl == null) {
                    SoundManager.playSoundWithVolume(5, 1.3f);
                    GeometryUtils.showResourceOnUi(handler.host.appContext, R.string.pleaseselectobjfirst);
                } else {
                    SoundManager.playSoundWithVolume(8, 1.3f);
                    try {
                        aMain.startPhotoPicker(handler.host.appContext, 7050, "image/*");
                    } catch (Exception e) {
                        GeometryUtils.logAndShowOnUi(handler.host.appContext, e.getMessage());
                    }
                }
                return;
            }

            default: {
                WireEditor handler = (WireEditor) owner;
                Objects.requireNonNull(handler);
                handler.setPipetteTarget(RopeEditor.instance.mergeTool);
                RopeEditor.instance.mergeTool.otherStrand = null;
                RopeEditor.instance.mergeTool.otherNode = null;
            }
        }
    }
}
