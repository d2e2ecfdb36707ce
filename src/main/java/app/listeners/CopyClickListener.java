/*
 * Routes a click to one of five copy-style actions chosen by kind, casting owner to the screen
 * type that kind expects, so an owner of another type throws ClassCastException on click. Kind 1
 * opens a rename dialog seeded with the selected row's name and hands the edit to
 * RenameEpisodeListener. Kind 3 copies the selected project file under a "copy_" prefix, then its
 * screenshot, then reloads the list. Any kind other than 0 to 3 is handled as the mechanism pick
 * "clear".
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.solrifen.a3dmappro.R;

import app.files.FileUtils;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.ui.DismissClickListener;
import app.ui.EpisodeListScreen;
import app.ui.MechanicSelectMode;
import app.ui.ProjectMenu;
import app.ui.RenameEpisodeListener;
import app.ui.UvSelectScreen;

import java.io.File;

/**
 * Copy buttons, one listener per (owner, kind): 0 help screen page link, 1 episode list (rename
 * dialog), 2 texture screen (textured plane), 3 project list (copy the project and its screenshot),
 * 4 mechanism pick "clear".
 */
public final class CopyClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public CopyClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((Activity) owner).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://social.example/app-page")));
                return;
            case 1: {
                EpisodeListScreen screen = (EpisodeListScreen) owner;
                // -1 means no row is selected, so there is nothing to rename.
                if (screen.selectedRow == -1) {
                    GeometryUtils.showResourceOnUi(screen.host.activity, R.string.pleaseselectfile);
                    return;
                }
                SoundManager.playSound(8);
                AlertDialog.Builder builder = new AlertDialog.Builder(screen.host.activity);
                EditText nameField = ViewHelper.createEditText(screen.host.activity);
                nameField.setText(GeometryUtils.getListItemString(screen.listView, screen.selectedRow, "pos_name"));
                builder.setView(nameField);
                builder.setPositiveButton("Ok", new RenameEpisodeListener(screen, nameField, screen.selectedRow));
                builder.setNegativeButton("Cancel", new DismissClickListener(screen));
                builder.show();
                return;
            }
            case 2:
                // Texture screen "create plane": as create cube, with the one-face x_obj_plane1.
                OpenClickListener.createFromCrop((UvSelectScreen) owner, R.raw.x_obj_plane1);
                return;
            case 3: {
                ProjectMenu menu = (ProjectMenu) owner;
                String name = menu.getSelectedName();
                // An empty name means no project is selected in the list.
                if (name.length() == 0) {
                    return;
                }
                SoundManager.playSound(8);
                // Example: project "house" is copied to "copy_house" in the same projects
                // directory.
                String copyName = "copy_" + name;
                try {
                    FileUtils.copyFile(new File(menu.host.activity.projectsDir() + name), new File(menu.host.activity.projectsDir() + copyName));
                } catch (Exception e) {
                    GeometryUtils.logAndShowOnUi(menu.host.activity, e.toString());
                    // On a failed copy the screenshot is not copied and the list is not reloaded.
                    return;
                }
                menu.host.activity.copyScreenshot(name, copyName);
                menu.loadProjects();
                return;
            }
            default: {
                MechanicSelectMode mode = (MechanicSelectMode) owner;
                SoundManager.playSound(8);
                // Passing null clears the mechanism's target, then the mode pauses the scene, as
                // the "get" button does after setting one.
                mode.action.apply(null);
                mode.pauseScene();
            }
        }
    }
}
