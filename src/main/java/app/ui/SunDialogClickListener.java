/*
 * Click handler for two screens, chosen by mode. Mode 0 needs an EffectSettingScreen owner. If the
 * scene's sun display holder is still Light.DEFAULT it shows the dialog_sun_not_install dialog;
 * otherwise it starts rendering the scene through the host. Any other mode needs a WireEditor
 * owner and selects the faces that RopeEditor.prepareWire returns.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Objects;

import app.mesh3.RopeEditor;
import app.scene.Face;
import app.scene.Light;
import app.scene.Scene;
import app.tasks.MeshEditOps;

public final class SunDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseTouchHandler owner;

    public SunDialogClickListener(BaseTouchHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                EffectSettingScreen screen = (EffectSettingScreen) owner;
                Objects.requireNonNull(screen);
                // The check is by reference against the shared Light.DEFAULT object.
                if (Scene.instance.sunState.displayHolder == Light.DEFAULT) {
                    aMain act = screen.host.activity;
                    Dialog dialog = new Dialog(act);
                    dialog.setContentView(R.layout.dialog_sun_not_install);
                    // The help button gets a SimpleClickListener in mode 0 bound to the activity,
                    // and the back button gets an ActionClickListener11 that holds the dialog.
                    dialog.findViewById(R.id.btn_qwestionVideo).setOnClickListener(new SimpleClickListener(act, 0));
                    dialog.findViewById(R.id.btn_back).setOnClickListener(new ActionClickListener11(dialog, 0));
                    dialog.show();
                } else {
                    screen.host.startRenderObject(Scene.instance);
                }
                break;
            }

            default: {
                WireEditor editor = (WireEditor) owner;
                Objects.requireNonNull(editor);
                ArrayList<Face> faces = RopeEditor.instance.prepareWire(Scene.instance, ModelScreen.isTargetSet());
                // An empty result leaves the selection untouched.
                if (faces.size() > 0) {
                    // New faces are appended, so sections selected by earlier clicks stay selected
                    // and the whole accumulated list goes to selectFaces; a face returned twice
                    // appears twice in the list.
                    editor.selectedSections.addAll(faces);
                    MeshEditOps.selectFaces(Scene.instance, editor.selectedSections, true, true);
                }
                break;
            }
        }
    }
}
