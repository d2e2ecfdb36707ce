/*
 * Copies the alpha spinner's position into UvSelectScreen.alphaIndex whenever an item is picked.
 * It reads the position from the view given at construction, not from the callback's arguments;
 * applyColorMask later turns that index into an alpha value.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import com.solrifen.a3dmappro.R;

public final class AlphaSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final View targetView;

    public AlphaSpinnerListener(View view) {
        this.targetView = view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            UvSelectScreen.alphaIndex =
                    ViewHelper.getSpinnerPosition(this.targetView, R.id.spn_alfa);
        } catch (Exception e) {
            // On failure the error is only logged, and alphaIndex keeps its previous value.
            GeometryUtils.logError(e.toString());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
