package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.geometry.GeometryUtils;
import app.edit.EditAction;
import app.path.Bone;
import app.scene.Scene;

import java.util.Objects;

// Creates a new bone named by the entered text
public final class InputDialogListener implements DialogInterface.OnClickListener {
    public final RouteListScreen owner;
    public final EditText input;

    public InputDialogListener(RouteListScreen owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseTouchHandler screen = owner;
        EditText edit = input;
        Objects.requireNonNull(screen);
        // The text is cleaned as getEditTextText does, with no empty or duplicate check here.
        final String boneName = GeometryUtils.getEditTextText(edit);
        Bone bone = Bone.addBone(Scene.instance, boneName);
        screen.host.openCreateState(bone, EditAction.DEFAULT_MODE, true, false);
        dialog.dismiss();
        // The menu is refreshed last, after the bone exists and the dialog is closed.
        screen.host.uiBinding.requestRender();
    }
}
