/*
 * On a dialog click, saves the current scene under /projects/. Only when that save succeeds does
 * it create a project named from the text field, make it Scene.instance, close the dialog, apply
 * it to the worktable setting and store the name as parameter 82.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;
import app.scene.Scene;

final public class ProjectNameDialogListener implements DialogInterface.OnClickListener {
    public final ProjectMenu menu;
    public final EditText nameField;

    public ProjectNameDialogListener(ProjectMenu menu, EditText editText) {
        this.menu = menu;
        this.nameField = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        ProjectMenu localProjectListState = this.menu;
        EditText localWrapContentEditText = this.nameField;
        boolean saveResult = aMain.saveProject(localProjectListState.host.main, null, Scene.instance, "/projects/", true);
        // On a failed save the dialog stays open and Scene.instance is unchanged.
        if (saveResult) {
            aMain localBaseActivity = localProjectListState.host.main;
            Scene.instance = localBaseActivity.createProject(localBaseActivity, localWrapContentEditText.getText().toString());
            dialogInterface.dismiss();
            localProjectListState.host.uiBinding.setWorktableSetting(Scene.instance);
            DatabaseHolder.setParamString(82, localWrapContentEditText.getText().toString());
        }
    }
}
