/*
 * On each spinner selection, reads the position of the spn_mode spinner inside the stored view and
 * writes it to the graph node's order.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.nav.GraphNode;
import app.mesh3.ViewHelper;
import app.geometry.GeometryUtils;

public final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
        // The position is looked up through modeView rather than taken from the callback's own
        // position argument; any exception is logged and order keeps its old value.
        try {
            int mode = ViewHelper.getSpinnerPosition(modeView, R.id.spn_mode);
            owner.order = mode;
        } catch (Exception e) {
            GeometryUtils.logError(e.toString());
        }
    }

    public final View modeView;
    public final GraphNode owner;

    /**
     * With nothing selected, order is left unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public ModeSpinnerListener(View view, GraphNode node) {
        modeView = view;
        owner = node;
    }
}
