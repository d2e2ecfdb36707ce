/*
 * On spinner change, looks up the chosen label among the scene's control buttons and writes the
 * found index into the owner node's offset.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.files.ControlButton;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.nav.GraphNode;
import app.scene.Scene;

import com.solrifen.a3dmappro.R;

/**
 * Stores the index of the control button whose label matches the chosen spinner entry;
 * any exception is logged through GeometryUtils.logError.
 */
public final class ButtonUiSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final View view;
    public final GraphNode owner;

    public ButtonUiSpinnerListener(View view, GraphNode owner) {
        this.view = view;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The text is read from the stored view's spn_buttonUi spinner, not from the callback
            // arguments.
            String selectedSoundFile = ViewHelper.getSpinnerText(this.view, R.id.spn_buttonUi);

            GraphNode programBuilder = this.owner;

            ControlButton[] programs = Scene.instance.programs;
            int i = 0;
            int length = programs.length;

            // Matching ignores case and stops at the first hit. With labels Jump and Run and the
            // selection run, the index is 1; with no match it stays 0.
            for (int programIndex = 0; programIndex < length; programIndex++) {
                ControlButton btn = programs[programIndex];
                if (btn.label.equalsIgnoreCase(selectedSoundFile)) {
                    i = programIndex;
                    break;
                }
            }

            programBuilder.offset = i;

        } catch (Exception e) {
            // Failures such as a null label or a null program array are logged, and offset is left
            // unchanged.
            GeometryUtils.logError(e.toString());
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
