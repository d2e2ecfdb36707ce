/*
 * Spinner listener that applies a chosen mechanism type to every object held by the settings
 * handler. It skips the first selection callback and reads the type from the spinner view. When
 * the first object has no mechanism and the type is nonzero, it creates one; when the type is 0,
 * it drops the mechanism. The resulting mechanism, or null, is assigned to all objects, which are
 * then rebound to the handler.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

import app.mechanism.Mechanism;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import app.scene.SceneObject2;

public final class MechanicTypeSelectListener implements AdapterView.OnItemSelectedListener {
    public boolean initialized;
    public final ObjectSettingsHandler owner;
    public final View view;

    public MechanicTypeSelectListener(ObjectSettingsHandler handler, View view) {
        this.owner = handler;
        this.view = view;
        this.initialized = false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
        // The first callback is skipped, so the spinner's initial selection does not rewrite the
        // objects.
        if (!initialized) {
            initialized = true;
            return;
        }
        int selectedType = ViewHelper.getSpinnerPosition(this.view, R.id.mechanicTypeid);
        // Only the first object's mechanism is examined, yet the result replaces the mechanism on
        // every object in the list.
        Mechanism mechObj = owner.objects.get(0).kind;
        if (mechObj == null && selectedType != 0) {
            mechObj = Mechanism.createAndAdd(selectedType, Scene.instance);
        }

        if (mechObj != null && selectedType == 0) {
            // Type 0 empties the old mechanism's linked sprite list before detaching it, so the
            // objects end with no mechanism.
            mechObj.linkedSprites = new ArrayList<>();
            mechObj = null;
        }

        // For a single object whose nameIndex is 1, type 5 applies Z value 3 and any other type
        // applies 1.
        if (owner.objects.get(0).nameIndex == 1 && owner.objects.size() == 1) {
            if (selectedType == 5) {
                ObjectSettingsHandler.applyZToObjects(owner, 3);
            } else {
                ObjectSettingsHandler.applyZToObjects(owner, 1);
            }
        }

        if (mechObj != null) {
            mechObj.type = selectedType;
        }

        for (SceneObject2 obj : owner.objects) {
            obj.kind = mechObj;
            // Types 1 and 2 need a nonzero normal, so an all-zero normal is replaced by (0, 1, 0).
            if ((selectedType == 1 || selectedType == 2) && obj.normal != null && obj.normal[0] == 0.0F && obj.normal[1] == 0.0F && obj.normal[2] == 0.0F) {
                obj.normal[1] = 1.0F;
            }
        }

        owner.bindObjects(this.owner.objects);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
