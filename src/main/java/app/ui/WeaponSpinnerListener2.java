/*
 * Spinner listener that stores the chosen weapon stage's id in the graph node's flags, or 0 when
 * no weapon is chosen.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.nav.GraphNode;
import app.weapon.Stage;

import java.util.ArrayList;

public final class WeaponSpinnerListener2 implements AdapterView.OnItemSelectedListener {

    public final ArrayList weapons;
    public final GraphNode model;

    public final EpisodeEditor owner;

    public WeaponSpinnerListener2(final EpisodeEditor outer, final ArrayList list, final GraphNode route) {
        this.owner = outer;
        this.weapons = list;
        this.model = route;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int n, long j) {
        try {
            // Spinner position p maps to weapons index p - 1, so position 0 means no weapon and
            // sets flags to 0. Example: position 3 reads weapons.get(2) and copies its stageId.
            int position = ViewHelper.getSpinnerPosition(this.owner.rootView, R.id.spn_accessWeapon) - 1;
            if (position > -1) {
                Stage obj = (Stage) this.weapons.get(position);
                this.model.flags = obj.stageId;
            } else {
                this.model.flags = 0;
            }
        } catch (Exception e) {
            GeometryUtils.logError(e.toString());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

}
