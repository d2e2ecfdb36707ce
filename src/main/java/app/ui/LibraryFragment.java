/*
 * Library screen on the model host. show inflates its layout over the main overlay and wires its
 * buttons, and hide removes that layout and undoes show's changes to view 33 and the nav button.
 * onSelect picks a scene object at the last touch point and aims the camera at its bounds.
 * pauseScene either asks whether to delete the current target or opens the load list.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import app.scene.SceneObject;
import app.tasks.EditMode;

public final class LibraryFragment extends BaseEditor {
  public View content;

  public LibraryFragment(ModelScreen host) {
    super(host);
  }

  @Override
  public void pauseScene() {
    // With a target set, pausing becomes a delete confirmation; otherwise the load list opens with
    // no argument.
    if (ModelScreen.isTargetSet()) {

      AlertDialog.Builder alert = new AlertDialog.Builder(host.main);
      alert.setTitle("Delete?");

      alert.setPositiveButton("Yes", new DeleteWeaponClickListener(this));

      alert.setNegativeButton("No", new ConfirmClickListener(this));

      alert.show();
      // The dialog brings back the system bars, so they are hidden again right after it is shown.
      host.main.hideSystemUi(host.uiBinding);
    } else {
      host.main.onLoadList(null);
    }
  }

  @Override
  public void hide() {
    super.hide();

    if (content != null) {
      host.main.overlayLayout.removeView(content);
    }
    // Reverses show: view 33 becomes visible again and the nav button returns to "<<".
    host.main.setViewVisible(33, true);
    host.uiBinding.navButton.setText("<<");
  }

  @Override
  public void onSelect() {

    aMain.logElapsed("Time0");
    // Picks at the pointer of the last motion event; only a result above 0 counts as a hit.
    int maxIndex = host.pickAt(
        (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex),
        (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex));

    if (maxIndex > 0) {
      // togglePick can return null, and then no label or camera change follows.
      SceneObject picked = EditMode.unitMode.togglePick(Scene.instance, maxIndex, ModelScreen.targetTouch.id);
      if (picked == null) {
        return;
      }
      String selectionText = picked.getLabel(Scene.instance);
      host.main.startBackgroundTask(selectionText);
      float[] bounds = picked.getBounds(Scene.instance);
      if (bounds != null) {
        // The camera is aimed only when the picked object reports bounds.
        host.uiBinding.setTargetCamera(bounds);
      }
    }
  }

  @Override
  public void show(BaseTouchHandler previous) {
    // The layer list is set before super.show, so it is already in place when that runs.
    layerIds = new int[] {270};
    super.show(previous);
    host.uiBinding.navButton.setText("<<<");
    host.main.setViewVisible(33, false);
    content = ViewHelper.inflateInto(host.main, R.layout.activity_libriory);

    Button button_create = content.findViewById(R.id.btn_create);
    Button button_next = content.findViewById(R.id.btn_next);
    Button button_prew = content.findViewById(R.id.btn_prew);
    Button button_import = content.findViewById(R.id.btn_import);
    ((ImageView) content.findViewById(R.id.btn_netstore))
        .setOnClickListener(new MultiClickListener3(this, 1));

    button_create.setOnClickListener(new ButtonClickListener2(this, 4));
    button_next.setOnClickListener(new ClickDispatcher3(this, 3));
    button_prew.setOnClickListener(new MultiActionClickListener(this, 4));
    button_import.setOnClickListener(new LightLink(this, 3));
    button_import.setOnLongClickListener(new LongClickHintListener(this));
  }
}
