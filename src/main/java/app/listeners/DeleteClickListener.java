/*
 * Routes a delete-style click by kind, casting owner to the type that kind expects. Episode,
 * material and project deletes first check for a selection. They then open a Yes/No dialog whose
 * positive listener does the removal. The selected row, material object or project name is
 * captured when the dialog is built. Kind 5 resets the background colour in place, and any kind
 * not listed, including 3, runs the mechanism "get".
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;
import app.ui.DeleteProjectListener;
import app.ui.DismissClickListener;
import app.ui.EpisodeDeleteListener;
import app.ui.EpisodeListScreen;
import app.ui.FaceEditor;
import app.ui.ListController;
import app.ui.MechanicSelectMode;
import app.ui.PhotoPickDialogListener;
import app.ui.ProjectMenu;
import app.ui.ProjectSettingsMenu;
import app.ui.RemoveItemDialogListener;

import java.util.ArrayList;

import tasks.SceneRenderer;

/**
 * Delete buttons, one listener per (owner, kind): 0 help screen video, 1 episode list, 2 face
 * editor video help or material list, 4 project list, 5 project settings reset, 6 mechanism pick "get".
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public DeleteClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                GeometryUtils.openVideoTutorial((Activity) owner);
                return;
            case 1: {
                EpisodeListScreen screen = (EpisodeListScreen) owner;
                // -1 means no row is selected, so no confirmation is offered.
                if (screen.selectedRow == -1) {
                    GeometryUtils.showResourceOnUi(screen.host.activity, R.string.pleaseselectfile);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(screen.host.activity);
                builder.setTitle("Delete?");
                builder.setPositiveButton("Yes", new EpisodeDeleteListener(screen, screen.selectedRow));
                builder.setNegativeButton("No", new DismissClickListener(screen));
                builder.show();
                return;
            }
            case 2: {
                // Kind 2 serves two owners; the face editor's button opens the video help instead
                // of deleting anything.
                if (owner instanceof FaceEditor) {
                    GeometryUtils.openVideoTutorial(((FaceEditor) owner).host.activity);
                    return;
                }
                ListController screen = (ListController) owner;
                int position = screen.getCheckedPosition();
                // The checked position indexes Scene.instance.materials directly, so it must lie
                // in 0 to size-1; -1, meaning nothing checked, takes the message branch.
                if (position < 0 || position >= Scene.instance.materials.size()) {
                    screen.showMessage(R.string.selectitemplease);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(screen.host.activity);
                builder.setTitle("Delete?");
                // The material object, not its position, goes to the listener, so the removal
                // targets the item chosen here even if the list changes.
                builder.setPositiveButton("Yes", new RemoveItemDialogListener(screen, Scene.instance, Scene.instance.materials.get(position)));
                builder.setNegativeButton("No", new PhotoPickDialogListener(screen, 1));
                builder.show();
                return;
            }
            case 4: {
                ProjectMenu menu = (ProjectMenu) owner;
                String name = menu.getSelectedName();
                // Empty name means no project is selected; returns without sound or message.
                if (name.length() == 0) {
                    return;
                }
                SoundManager.playSound(8);
                AlertDialog.Builder builder = new AlertDialog.Builder(menu.host.activity);
                builder.setTitle("Delete " + name + "?");
                // The title shows the name, and the listener receives both the name and
                // selectedIndex as they were when the button was clicked.
                builder.setPositiveButton("Yes", new DeleteProjectListener(menu, name, menu.selectedIndex));
                builder.setNegativeButton("No", new PhotoPickDialogListener(menu, 1));
                builder.show();
                return;
            }
            case 5: {
                // Project settings reset: the background colour goes back to the renderer's
                // starting value (black) and is packed into both camera transforms again.
                ProjectSettingsMenu menu = (ProjectSettingsMenu) owner;
                SoundManager.playSound(8);
                SceneRenderer.clearRed = 0.0F;
                SceneRenderer.clearGreen = 0.0F;
                SceneRenderer.clearBlue = 0.0F;
                menu.applyColorFromRgb();
                // requestRender asks for a new frame so the reset background is drawn at once.
                menu.host.uiBinding.requestRender();
                return;
            }
            default: {
                // "get": the first selected object becomes the mechanism's target.
                MechanicSelectMode mode = (MechanicSelectMode) owner;
                SoundManager.playSound(8);
                ArrayList<SceneObject2> selected = MeshEditOps.getSelectedElements(Scene.instance);
                // With nothing selected the mode stays open and shows a message; of several
                // selected objects only the first is used.
                if (selected.size() == 0) {
                    GeometryUtils.showResourceOnUi(mode.host.activity, R.string.pleaseselectobjfirst);
                    return;
                }
                mode.action.apply(selected.get(0));
                mode.pauseScene();
            }
        }
    }
}
