/*
 * Click listener that starts picking another mechanism for a given one. It wraps the mechanism in
 * a SelectionCallback and pushes a MechanicSelectMode onto the host screen, passing the
 * mechanism's target sprite.
 */
package app.ui;

import android.view.View;

import app.mechanism.Mechanism;
import app.scene.SceneObject2;

public final class MechanicClickListener implements View.OnClickListener {
  public final Mechanism mechanic;
  public final MechanicSettings owner;

  public MechanicClickListener(MechanicSettings owner, Mechanism mechanic) {
    this.owner = owner;
    this.mechanic = mechanic;
  }

  @Override
  public final void onClick(View view) {
    Mechanism m = mechanic;
    BaseTouchHandler screen = owner;

    ModelScreen host = screen.host;

    SelectionCallback attachCallback = new SelectionCallback(m);

    SceneObject2 sprite = m.targetSprite;

    // The push happens while the host's lock is held, so it cannot interleave with other code that
    // synchronizes on the same host.
    synchronized(host) {
      host.pushState(new MechanicSelectMode(host, attachCallback, sprite), true);
    }
  }
}
