/*
 * Writes the status spinner's current position into node.extra whenever an item is selected, for
 * the node shown in the episode status panel.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.nav.GraphNode;

public final class EpisodeStatusSelectListener implements AdapterView.OnItemSelectedListener {
    public final View layout;
    public final GraphNode node;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        try {
            // Reads the position back from the spinner in layout, not from the callback argument;
            // failures are only logged.
            int val = ViewHelper.getSpinnerPosition(this.layout,
                    R.id.spn_episode_status);
            this.node.extra = val;
        } catch (Exception e) {
            GeometryUtils.logError (e.toString());
        }
    }

    public EpisodeStatusSelectListener(View layout, GraphNode node) {
        this.layout = layout;
        this.node = node;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
