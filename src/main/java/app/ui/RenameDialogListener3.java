/*
 * Applies a rename from a dialog. It closes the dialog, plays a sound and writes the edited text
 * into the bone's name. It then rebuilds the route list from Scene.instance and looks for the
 * renamed bone's row in the list view.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.path.Bone;
import app.scene.Scene;

import java.util.Objects;

public final class RenameDialogListener3 implements DialogInterface.OnClickListener {
    public final RouteListScreen owner;
    public final EditText input;

    public final Bone result;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RouteListScreen screen = this.owner;
        EditText nameInput = this.input;
        Bone bone = this.result;
        Objects.requireNonNull(screen);
        // The dialog is cancelled and dismissed before the rename, so the list rebuild below runs
        // after it has closed.
        dialog.cancel();
        dialog.dismiss();
        screen.host.uiBinding.requestLayout();
        SoundManager.playSound(6);
        // The bone takes the field's text as getEditTextText cleans it, empty text included.
        bone.name = GeometryUtils.getEditTextText(nameInput);
        // fillRoutes runs before findRouteRow, so the row search covers the rebuilt list that
        // includes the new name.
        screen.fillRoutes(Scene.instance);
        screen.findRouteRow(screen.listView, bone);
    }

    public RenameDialogListener3(RouteListScreen owner, EditText input, Bone result) {
        this.owner = owner;
        this.input = input;
        this.result = result;
    }
}
