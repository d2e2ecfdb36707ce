/*
 * Spinner listener that writes the selected position of spn_transAnimaModeUV into
 * owner.setting.kind and refreshes the console, ignoring the first selection event.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.mesh3.ViewHelper;

// Spinner listener that maps the selection to setting.animaMode; the first callback is skipped.
public final class TransAnimaSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final MechanicSettings owner;
    /**
     * Starts false. The first onItemSelected call only flips it to true, which swallows the call a
     * Spinner makes for its initial selection.
     */
    public boolean skipInitial;

    public TransAnimaSpinnerListener(MechanicSettings owner) {
        this.owner = owner;
        this.skipInitial = false;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (!this.skipInitial) {
            this.skipInitial = true;
        } else {
            // The position is read back from the spinner in rootView instead of from the position
            // argument.
            int selected = ViewHelper.getSpinnerPosition(this.owner.rootView, R.id.spn_transAnimaModeUV);
            this.owner.setting.kind = selected;
            this.owner.refreshConsole(false);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
