/*
 * Spinner listener that writes the selected position of the spn_event spinner, found inside the
 * stored view, into the GraphNode's depth. It reads that position from the stored view, not from
 * the callback's argument. A failure is only logged and leaves depth unchanged.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.nav.GraphNode;

public final class SpinnerEventListener implements AdapterView.OnItemSelectedListener {
   public final View spinner;
   public final GraphNode target;

   public SpinnerEventListener(View spinner, GraphNode target) {
      this.spinner = spinner;
      this.target = target;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      try {
         int selected = ViewHelper.getSpinnerPosition(this.spinner, R.id.spn_event);
         this.target.depth = selected;
      } catch (Exception e) {
         GeometryUtils.logError(e.toString());
      }

   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
