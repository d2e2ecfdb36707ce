/*
 * On every selection, reads the current text of the spn_animation spinner inside spinnerView,
 * resolves it to a bone index through the actor and stores that in the graph node's turn. The
 * selected position passed in is not read, and any exception is only logged.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.nav.GraphNode;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> adapterView, View line, int item, long addr) {
        try {
            String s = ViewHelper.getSpinnerText(spinnerView, R.id.spn_animation);
            settings.turn = resolver.findBoneIndex(s);

        } catch (Exception e) {
            GeometryUtils.logError(e.toString());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    
    }

    public final View spinnerView;
    public final GraphNode settings;
    public final Actor resolver;

    public SpinnerSelectionListener(View view, GraphNode edge, Actor actor) {
        
        this.spinnerView = view;
        this.settings = edge;
        this.resolver = actor;
    }
}
