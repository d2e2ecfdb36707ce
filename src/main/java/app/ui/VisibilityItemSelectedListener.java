/*
 * Writes the visibility spinner's position into the objectId of each of the owner's objects, then
 * rebinds them.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.mesh3.ViewHelper;
import app.scene.SceneObject2;

import com.solrifen.a3dmappro.R;

/** Applies the chosen visibility to all objects of the owner screen; the spinner's first selection is ignored. */
public final class VisibilityItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ObjectSettingsHandler owner;
    @Override public void onNothingSelected(AdapterView<?> adapterView) { }
    @Override public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // The first callback, which Android also delivers for the spinner's initial selection,
        // only sets the flag, so the objects keep their current values.
        if (!firstSelection) {
            firstSelection = true;
            return;
        }

        // The index comes from the stored view's rendervisibleid spinner rather than from pos; an
        // empty objects list leads only to the rebind.
        int index = ViewHelper.getSpinnerPosition(VisibilityItemSelectedListener.this.view, R.id.rendervisibleid);
        for (SceneObject2 object : owner.objects) {
            object.objectId = index;
        }

        owner.bindObjects(owner.objects);
    }
    public final View view;
    public boolean firstSelection;
    public VisibilityItemSelectedListener(ObjectSettingsHandler owner, View view) {
        this.owner = owner;
        this.view = view;
        firstSelection = false;
    }
}
