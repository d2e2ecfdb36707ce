/*
 * Click handler that opens the material state for the mechanism of the owner's first object. Two
 * guards can stop it first: spinner position 0 shows the select-a-mechanism-first message, and a
 * null mechanism only logs an error. Neither guard opens anything.
 */
package app.ui;

import android.view.View;

import app.mechanism.Mechanism;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import com.solrifen.a3dmappro.R;

import java.util.Objects;

public final class MechanismSelectListener implements View.OnClickListener {
    public final ObjectSettingsHandler owner;
    public final View view;

@Override
public void onClick(View view) {
    ObjectSettingsHandler objectSettingsHandler = owner;
    View view2 = this.view;
    Objects.requireNonNull(objectSettingsHandler);
    if (ViewHelper.getSpinnerPosition(view2, R.id.mechanicTypeid) == 0) {
        GeometryUtils.showResourceOnUi(objectSettingsHandler.host.activity, R.string.pleaseselectmechanismfirst);
        return;
    }
    // Only the first object's mechanism is used, even when the owner holds several objects.
    Mechanism mechanism = objectSettingsHandler.objects.get(0).kind;
    if (mechanism == null) {
        Objects.requireNonNull(objectSettingsHandler.host.activity);
        GeometryUtils.logError("mechanism==null");
        return;
    }
    objectSettingsHandler.host.openMaterialState(mechanism);
}

    public MechanismSelectListener(ObjectSettingsHandler objectSettingsHandler, View view) {
        this.owner = objectSettingsHandler;
        this.view = view;
    }
}
