/*
 * Holds a scene, a face list and a FaceEditor so that the selection step can be handed off as a
 * Runnable.
 */
package app.ui;

import app.scene.Scene;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Objects;

/** Applies the given list to the scene's face selection and reloads the editor's selection. */
public final class DeferredUpdate implements Runnable {
    public final ArrayList list;
    public final Scene scene;
    public final FaceEditor owner;
    public DeferredUpdate(FaceEditor owner, Scene scene, ArrayList a) {
        this.owner = owner;
        this.scene = scene;
        this.list = a;
    }

    public void run() {
        FaceEditor editor = this.owner;
        Scene scene_local = this.scene;
        ArrayList myArray = this.list;
        Objects.requireNonNull(editor);
        // Faces are selected before loadSelection so the editor reads the updated selection; the
        // editor null check fails before any scene change.
        MeshEditOps.selectFaces(scene_local, myArray, true, true);
        editor.loadSelection();
    }
}
