/*
 * Spinner listener that stores the weapon-action spinner's position, read from the owner's episode
 * view, into the target graph node's code as a short.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.nav.GraphNode;

public final class WeaponActionSelectListener implements AdapterView.OnItemSelectedListener {
    public final EpisodeEditor owner;
    public final GraphNode target;

    public WeaponActionSelectListener(EpisodeEditor owner, GraphNode target) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position is read from the view rather than from the position argument. If this
            // throws, the error is logged and code keeps its old value.
            target.code = (short) ViewHelper.getSpinnerPosition(owner.episodeView, R.id.spn_weapon_action);
        } catch (Exception e) {
            GeometryUtils.logError(e.toString());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
