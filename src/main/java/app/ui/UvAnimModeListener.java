/*
 * Spinner listener that writes the spinner's position into the owner's setting.kind.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.mesh3.ViewHelper;

public final class UvAnimModeListener implements AdapterView.OnItemSelectedListener {
    public final MechanicSettings owner;
    public boolean initialized;

    public UvAnimModeListener(MechanicSettings owner) {
        this.owner = owner;
        this.initialized = false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // the first callback comes from the initial spinner setup and is skipped
        if (!this.initialized) {
            this.initialized = true;
        } else {
            // The position is read again from spn_transAnimaModeUVs under the owner's rootView
            // rather than taken from the callback's index argument.
            int kind = ViewHelper.getSpinnerPosition(this.owner.rootView, R.id.spn_transAnimaModeUVs);
            this.owner.setting.kind = kind;
        }
    }

    /**
     * Clearing the selection leaves setting.kind as it was.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
