/*
 * On a long press, asks for confirmation before deleting the selected actor from the library, and
 * otherwise tells the user to select an object first.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.solrifen.a3dmappro.R;

import app.scene.Scene;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.geometry.GeometryUtils;

public final class LongClickDeleteListener implements View.OnLongClickListener {
    public final ActorListScreen owner;

    public LongClickDeleteListener(ActorListScreen o) {
        owner = o;
    }

    @Override
    public final boolean onLongClick(View v) {
        ActorListScreen act = owner;

        // Both a selected item and a checked list row are needed; without either, only the
        // select-first message appears.
        if (act.selectedItem != null && act.actorListView.getCheckedItemPosition() != -1) {
            // Element editing is left and the whole scene is deselected before the dialog opens.
            if (EditMode.isEditingElements()) {
                act.host.activity.selectLevel(EditMode.objMode, false);
            }
            MeshEditOps.setAllSelected(Scene.instance, false, true);
            if (act.selectedItem == null) {
                GeometryUtils.logAndShowOnUi(act.host.activity, "Select item please");
            } else {
                AlertDialog.Builder b = new AlertDialog.Builder(act.host.activity);
                b.setMessage(act.host.activity.getResources().getString(R.string.deleteFromLib));
                b.setTitle(act.host.activity.getResources().getString(R.string.deleteFromLib));
                b.setPositiveButton("Yes",
                        new app.ui.DeleteOrganismListener(act));
                b.setNegativeButton("No", app.ui.NoOpDialogListener2.instance);
                b.show();
            }
        } else {
            GeometryUtils.showResourceOnUi(act.host.activity, R.string.pleaseselectobjfirst);
        }
        // Returns true on every path so the long press is consumed.
        return true;
    }
}
