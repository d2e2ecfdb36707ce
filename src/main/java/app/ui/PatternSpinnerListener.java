/*
 * Spinner listener that applies a chosen behaviour pattern to a screen's actor and behaviour set.
 * It then reloads the screen's controls and, when the list layout is visible, repopulates the list
 * for the currently selected event. The first selection event, which comes from setting the
 * spinner up, is ignored.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.behavior.BehaviorSet;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;

import java.util.Objects;

public final class PatternSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final View root;
  public final BehaviorListScreen patternScreen;
  /**
   * Stays false only until the first callback.
   */
  public boolean initialized = false;

  public PatternSpinnerListener(BehaviorListScreen patternScreen, View root) {
    this.patternScreen = patternScreen;
    this.root = root;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // The first callback comes from the initial spinner setup and is skipped
    if (!initialized) {
      initialized = true;
      return;
    }

    // Read back from the spn_selectpattern spinner under root instead of using the position
    // argument.
    int selected = ViewHelper.getSpinnerPosition(root, R.id.spn_selectpattern);
    BehaviorSet.assignModes(patternScreen.actor, patternScreen.behaviorSet, selected);

    patternScreen.loadControls();
    // A hidden list is not repopulated.
    if (patternScreen.listLayout.getVisibility() == View.VISIBLE)
      patternScreen.populateList(BehaviorListScreen.selectedEvent);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {
    // Throws NullPointerException when the host activity is null, and otherwise only logs "-".
    Objects.requireNonNull(patternScreen.host.activity);
    GeometryUtils.logError("-");
  }
}
