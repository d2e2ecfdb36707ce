/*
 * Spinner listener that applies the chosen collision type to an ObjectSettingsHandler's objects
 * and then refreshes them. It ignores the first selection event, which comes from setting the
 * spinner up.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.mesh3.ViewHelper;

public final class CollisionSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final View root;
  public final ObjectSettingsHandler screen;
  /**
   * False until the first onItemSelected call, which only sets it. Every later call applies the
   * selection.
   */
  public boolean initialized;

  public CollisionSpinnerListener(ObjectSettingsHandler screen, View root) {
    this.screen = screen;
    this.root = root;
    initialized = false;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
    // The first callback comes from the initial spinner setup and is skipped
    if (!initialized) {
      initialized = true;
    } else {
      // The position is read back from the collisionid spinner under root, not taken from the
      // position argument.
      int colltype = ViewHelper.getSpinnerPosition(root, R.id.collisionid);
      ObjectSettingsHandler.applyZToObjects(screen, colltype);
      // The refresh runs after the new type is applied, so it sees that type.
      screen.updateObjects(screen.objects);
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapter) {
    // No action needed.
  }
}
