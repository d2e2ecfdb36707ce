/*
 * Shows an overlay of material controls for one SceneMesh. It has two checkboxes bound to the
 * mesh's solid and dynamic flags, six drag buttons that edit the three components of its rotation
 * and position arrays, and a button acting on the face list given at construction. show() inflates
 * and wires the overlay. hide() removes it, sets the panels visible and resets the camera scale.
 * pauseScene starts an auto-save before the base pause and hides the system UI after it, and
 * onSelect ignores picks.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh3.ViewHelper;
import app.scene.Face;
import tasks.SceneRenderer;

import java.util.ArrayList;

final public class MaterialSettingsPage extends BaseEditor {
    public SceneMesh settingsTarget;
    public View settingsView;
    public ArrayList<Face> lightGroups;

    public MaterialSettingsPage(ModelScreen host, SceneMesh hdnd, ArrayList<Face> animationPoly) {
        super(host);
        this.settingsView = null;
        this.settingsTarget = hdnd;
        // animationPoly may be null; show() then makes the colortone button invisible.
        this.lightGroups = animationPoly;
    }

    @Override
    public final synchronized void pauseScene() {
        aMain actInst = this.host.main;
        actInst.startAutoSave(actInst);
        super.pauseScene();
        this.host.main.hideSystemUi(this.host.uiBinding);
    }

    @Override
    public final void hide() {
        super.hide();
        this.host.main.setViewVisible(33, true);
        this.host.uiBinding.bottomPanel.setVisibility(View.VISIBLE);
        this.host.uiBinding.topPanel.setVisibility(View.VISIBLE);
        this.host.uiBinding.toggleLabel.setText("<<");
        // settingsView is null until show() inflates it; before that the removal is skipped.
        if (this.settingsView != null) {
            this.host.main.overlayLayout.removeView(this.settingsView);
        }

        RenderState.cameraScale = (float) 1;
    }

    @Override
    public final void onSelect() {
    }

    @Override
    public final void show(BaseTouchHandler fromState) {
        this.layerIds = new int[]{270};
        super.show(fromState);

        this.settingsView = ViewHelper.inflateInto(this.host.main, R.layout.activity_material_setting);
        SoundManager.playSound(8);
        CompoundButton w2buff = (CheckBox) this.settingsView.findViewById(R.id.chk_useFong);
        // Each checkbox starts from the mesh's current flag; ModeCheckListener with mode 1 and
        // ToggleListener with mode 0 receive later changes.
        w2buff.setChecked(this.settingsTarget.solid);
        w2buff.setOnCheckedChangeListener(new ModeCheckListener(this, 1));

        w2buff = (CheckBox) this.settingsView.findViewById(R.id.chk_uselocalLight);
        w2buff.setChecked(this.settingsTarget.dynamic);
        w2buff.setOnCheckedChangeListener(new ToggleListener(this, 0));

        View control3 = this.settingsView.findViewById(R.id.btn_x);
        // Each drag button edits one index of the array it is given. The three rotation buttons
        // differ only by index. The position buttons also differ in the last value: 0.01 for index
        // 0 and 0.005 for the other two.
        control3.setOnTouchListener(new ViewHelper.ButtonDragListener(this.settingsTarget.rotation, 0, control3, 10.0f, 1000.0f, -1000.0f, 0.01f, null));

        control3 = this.settingsView.findViewById(R.id.btn_y);
        control3.setOnTouchListener(new ViewHelper.ButtonDragListener(this.settingsTarget.rotation, 1, control3, 10.0f, 1000.0f, -1000.0f, 0.01f, null));

        control3 = this.settingsView.findViewById(R.id.btn_z);
        control3.setOnTouchListener(new ViewHelper.ButtonDragListener(this.settingsTarget.rotation, 2, control3, 10.0f, 1000.0f, -1000.0f, 0.01f, null));

        control3 = this.settingsView.findViewById(R.id.btn_glossfactor);
        control3.setOnTouchListener(new ViewHelper.ButtonDragListener(this.settingsTarget.position, 0, control3, 10.0f, 255.0f, -255.0f, 0.01f, null));

        control3 = this.settingsView.findViewById(R.id.btn_gloss_intensivity);
        control3.setOnTouchListener(new ViewHelper.ButtonDragListener(this.settingsTarget.position, 1, control3, 10.0f, 255.0f, -255.0f, 0.005f, null));

        control3 = this.settingsView.findViewById(R.id.btn_gloss_dark);
        control3.setOnTouchListener(new ViewHelper.ButtonDragListener(this.settingsTarget.position, 2, control3, 10.0f, 255.0f, -255.0f, 0.005f, null));

        control3 = this.settingsView.findViewById(R.id.btn_move2colortone);
        // With no face list the button is INVISIBLE, still taking layout space, but it keeps its
        // click listener.
        if (this.lightGroups == null) {
            control3.setVisibility(View.INVISIBLE);
        }
        control3.setOnClickListener(new ActionClickListener11(this, 2));

        // hide() sets the label back to "<<" and makes view 33 visible again.
        this.host.uiBinding.toggleLabel.setText("<<<");
        this.host.main.setViewVisible(33, false);
        this.host.uiBinding.topPanel.setVisibility(View.VISIBLE);

        SceneRenderer.needsRedraw = true;
    }
}
