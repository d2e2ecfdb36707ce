/*
 * On dialog confirm, closes the dialog and replaces the scene selection with the given list. It
 * then frames the camera on the first element's bounds.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;

public final class SelectionDialogClickListener implements DialogInterface.OnClickListener {
    public final RouteListScreen host;
    public final ArrayList selection;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseTouchHandler baseTouchHandler = this.host;
        ArrayList arrayList = this.selection;
        dialog.cancel();
        dialog.dismiss();
        // Everything is deselected first, so the new selection is exactly the list rather than an
        // addition to it.
        MeshEditOps.setAllSelected(Scene.instance, false, true);
        MeshEditOps.selectElementList(Scene.instance, arrayList, true);
        // Requires a non-empty list whose first element is a SceneObject2. Only that element's
        // bounds are used, and the camera moves only when bounds[9] is positive.
        float[] bounds = ((SceneObject2) arrayList.get(0)).getBounds(Scene.instance);
        if (bounds[9] > 0.0f) {
            baseTouchHandler.host.viewer.setTargetCamera(bounds);
        }
    }

    public SelectionDialogClickListener(RouteListScreen screen, ArrayList item) {
        this.host = screen;
        this.selection = item;
    }
}
