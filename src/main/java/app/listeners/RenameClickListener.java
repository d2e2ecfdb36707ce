/*
 * Routes a click on a rename button to the action for its kind, casting owner to the type that
 * kind expects, so an owner of the wrong type throws ClassCastException at the cast. Kind 3 only
 * opens a dialog; the rename itself happens later, in RenameDialogListener, which gets the old
 * name, the edit field and the selected index.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.files.SoundManager;
import app.mesh3.ViewHelper;
import app.ui.FaceEditor;
import app.ui.MechanicSelectHandler;
import app.ui.PhotoPickDialogListener;
import app.ui.ProjectMenu;
import app.ui.RenameDialogListener;

/**
 * Rename buttons, one listener per (owner, kind): 0 help screen page link, 1 face editor inset
 * mode, 3 project list (rename dialog), 4 light pick "clear".
 */
public final class RenameClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public RenameClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0, 1 and 3 falls to the default branch, which treats owner as a
        // MechanicSelectHandler.
        switch (kind) {
            // Starts a VIEW intent for a fixed web page address.
            case 0:
                ((Activity) owner).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://social.example/app-page")));
                return;
            case 1:
                ((FaceEditor) owner).setEditMode(2);
                return;
            case 3: {
                ProjectMenu menu = (ProjectMenu) owner;
                String name = menu.getSelectedName();
                // An empty name means no project is selected, so no sound plays and no dialog
                // opens.
                if (name.length() == 0) {
                    return;
                }
                SoundManager.playSound(8);
                AlertDialog.Builder builder = new AlertDialog.Builder(menu.host.activity);
                EditText nameField = ViewHelper.createEditText(menu.host.activity);
                // The field starts with the current name.
                nameField.setText(name);
                builder.setView(nameField);
                // menu.selectedIndex is read when the dialog opens, not when Ok is pressed, and
                // goes to the listener with the old name.
                builder.setPositiveButton("Ok", new RenameDialogListener(menu, name, nameField, menu.selectedIndex));
                builder.setNegativeButton("Cancel", new PhotoPickDialogListener(menu, 1));
                builder.show();
                return;
            }
            default: {
                MechanicSelectHandler handler = (MechanicSelectHandler) owner;
                SoundManager.playSound(8);
                // Dropping the whole ModelState also drops the bodies that ShareClickListener kind
                // 5 stored, and a later "get" creates a fresh one.
                handler.target.trigger = null;
                handler.pauseScene();
            }
        }
    }
}
