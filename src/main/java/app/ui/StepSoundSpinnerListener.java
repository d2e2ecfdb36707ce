/*
 * Spinner listener that writes the chosen step-sound position into pickId2 of every object the
 * settings handler holds, then passes that same list to bindObjects.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.mesh3.ViewHelper;
import app.scene.SceneObject2;

import java.util.Iterator;

public final class StepSoundSpinnerListener implements AdapterView.OnItemSelectedListener {
    /** Skips the selection event fired when the spinner is first populated. */
    public boolean initialized;

    public final View soundView;
    public final ObjectSettingsHandler owner;

    public StepSoundSpinnerListener(ObjectSettingsHandler owner, View view) {
        this.owner = owner;
        this.soundView = view;
        this.initialized=false;
    }


    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (!this.initialized) {
            this.initialized=true;
            return;
        }
        // Reads the position from the stepsoundid spinner inside soundView, not from the event's
        // position argument.
        int spinnerPosition = ViewHelper.getSpinnerPosition(this.soundView, R.id.stepsoundid);
        Iterator it = this.owner.objects.iterator();
        while (it.hasNext()) {
            ((SceneObject2) it.next()).pickId2 = spinnerPosition;
        }
        this.owner.bindObjects(this.owner.objects);
    }


    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
