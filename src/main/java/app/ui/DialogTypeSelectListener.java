/*
 * Copies the dialog-type spinner's current position into the count field of a graph node whenever
 * the user picks an item. The position is read again from the episode view rather than taken from
 * the callback's own arguments.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.mesh3.ViewHelper;
import app.geometry.GeometryUtils;
import app.nav.GraphNode;

import com.solrifen.a3dmappro.R;

public final class DialogTypeSelectListener implements AdapterView.OnItemSelectedListener {

    public DialogTypeSelectListener(EpisodeEditor parent, GraphNode typeHolder) {
        this.parent = parent;
        this.typeHolder = typeHolder;
    }

    public final EpisodeEditor parent;
    public final GraphNode typeHolder;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            int p = ViewHelper.getSpinnerPosition(parent.episodeView, R.id.spn_dialogType);
            typeHolder.count = p;
        } catch (Exception ignored) {
            GeometryUtils.logError(ignored.toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
