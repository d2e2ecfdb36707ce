/*
 * Handles a tap on a point-list row. It plays sound 8 and re-applies focus and the check to the
 * list's checked row, and shows a message while elements are being edited. It then toggles the
 * pick of the light id at that row and aims the camera at the picked object's bounds.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.scene.Scene;
import app.scene.SceneObject;
import app.tasks.EditMode;

public final class ItemGoToListener implements AdapterView.OnItemClickListener {
    public final PointListScreen owner;

    public ItemGoToListener(PointListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PointListScreen page = owner;

        SoundManager.playSound(8);

        // Uses the list's checked position, not the tapped position argument, both for the
        // selection and for the lightIds lookup.
        int checkedPosition = page.listView.getCheckedItemPosition();
        page.listView.requestFocusFromTouch();
        page.listView.setSelection(checkedPosition);
        page.listView.setItemChecked(checkedPosition, true);

        if (EditMode.isEditingElements()) page.showMessage(R.string.pleaseselectobjlevels);

        // A checked position of -1, or one past the end of lightIds, throws here and is only
        // logged.
        try {
            page.pendingMode = page.lightIds[checkedPosition];
            SceneObject item = EditMode.objMode.togglePick(Scene.instance, page.lightIds[checkedPosition], ModelScreen.targetTouch.id);

            if (item != null) {
                float[] bounds = item.getBounds(Scene.instance);
                if (bounds != null) page.host.uiBinding.setTargetCamera(bounds);
            }

        } catch (Exception ex) {
            Log.d("MY_ERROR", "F_Statistic goToItem: " + ex.getMessage());
        }

    }
}
