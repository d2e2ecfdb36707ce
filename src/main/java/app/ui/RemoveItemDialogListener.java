/*
 * After the dialog is confirmed, removes one material from a scene and resets every face that used
 * it to SceneMesh.MAT_NULL. It then refreshes the owner's list, marks a selection as pending and
 * hides the system UI. The dialog and the button index are never read, so any button wired to this
 * listener removes the material.
 */
package app.ui;

import android.content.DialogInterface;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;

import java.util.Iterator;
import java.util.Objects;

public final class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    public final ListController owner;
    public final SceneMesh template;
    public final Scene project;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ListController screen = this.owner;
        Scene scene = this.project;
        SceneMesh material = this.template;
        Objects.requireNonNull(screen);
        // The sound plays before the removal, so it plays even when the removal fails.
        SoundManager.playSound(8);

        try {
            // Faces are matched by reference with ==, so only faces holding this exact SceneMesh
            // are reset. If the material is not in the list, remove returns false and the faces
            // are still scanned.
            scene.materials.remove(material);
            Iterator<SceneObject2> objectIterator = scene.objects.iterator();

            // Faces that used the removed material fall back to the empty one
            while (objectIterator.hasNext()) {
                SceneObject2 object = objectIterator.next();

                for (Face face : object.faces) {
                    if (face.context == material) {
                        face.context = SceneMesh.MAT_NULL;
                    }
                }
            }
        } catch (Exception e) {
            // On any exception, the selectitemplease message is shown and the method returns
            // before refreshList, so selectionPending stays as it was. Changes made before the
            // failure are not undone.
            screen.showMessage(R.string.selectitemplease);
            return;
        }

        screen.refreshList(-1);
        screen.selectionPending = true;
        screen.host.activity.hideSystemUi(null);
    }

    public RemoveItemDialogListener(ListController owner, Scene project, SceneMesh template) {
        this.owner = owner;
        this.project = project;
        this.template = template;
    }
}
