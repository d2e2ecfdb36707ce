/*
 * Shared listener that copies a compound button's checked state into the static Bone.showWireframe
 * flag. It keeps no state of its own, so the single INSTANCE can serve any number of buttons.
 */
package app.ui;

import android.widget.CompoundButton;

import app.path.Bone;

public final class ToggleStateListener implements CompoundButton.OnCheckedChangeListener {
  public static final ToggleStateListener INSTANCE = new ToggleStateListener();

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    Bone.showWireframe = isChecked;
  }
}
