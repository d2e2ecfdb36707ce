/*
 * Dispatches a share-button click by kind, casting owner to the type that kind expects. Kind 4
 * loads the selected project into a separate Scene, not Scene.instance, and sends it through
 * ShareTask on a new thread, so the click handler returns at once. The default branch fills the
 * target mechanism's trigger with the current selection and pairs with RenameClickListener's
 * clear, which sets the trigger back to null.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.scene.ModelState;
import app.scene.Scene;
import app.tasks.MeshEditOps;
import app.ui.ActorListScreen;
import app.ui.FaceEditor;
import app.ui.MechanicSelectHandler;
import app.ui.ProjectMenu;
import app.ui.ShareTask;
import tasks.MainHelper;

/**
 * Share buttons, one listener per (owner, kind): 0 help screen e-mail, 1 actor list net store,
 * 2 face editor move mode, 4 project list (send the project with its screenshot), 5 light pick
 * "get" (the selected lights become the mechanism's trigger bodies).
 */
public final class ShareClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ShareClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kinds other than 0, 1, 2 and 4 all reach the default branch.
        switch (kind) {
            case 0:
                ((Activity) owner).startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
                return;
            case 1: {
                MainHelper.openNetstore(((ActorListScreen) owner).host.activity, 2);
                return;
            }
            case 2:
                ((FaceEditor) owner).setEditMode(0);
                return;
            case 4: {
                ProjectMenu menu = (ProjectMenu) owner;
                String name = menu.getSelectedName();
                // An empty name means nothing is selected; this returns before any sound plays.
                if (name.length() == 0) {
                    return;
                }
                SoundManager.playSound(8);
                aMain activity = menu.host.activity;
                // The path joins projectsDir() and the name with no separator added. A null result
                // ends the click after the sound has already played.
                Scene project = aMain.loadScene(activity, activity.projectsDir() + name, false);
                if (project == null) {
                    return;
                }
                // The loaded scene takes the list name as its sceneName before ShareTask gets it.
                project.sceneName = name;
                new Thread(new ShareTask(activity, project, false, name)).start();
                return;
            }
            default: {
                MechanicSelectHandler handler = (MechanicSelectHandler) owner;
                SoundManager.playSound(8);
                ModelState trigger = handler.target.trigger;
                // The trigger is created only when missing, so later gets reuse the same
                // ModelState.
                if (trigger == null) {
                    trigger = new ModelState();
                    handler.target.trigger = trigger;
                }
                // bodies is replaced, not merged, so each get stores just the current selection of
                // Scene.instance.
                trigger.bodies = MeshEditOps.getSelectedElements(Scene.instance);
                handler.pauseScene();
            }
        }
    }
}
