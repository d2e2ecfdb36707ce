/*
 * Selects the given faces in the scene, then has the face editor load the selection; the selection
 * is changed before loadSelection is called.
 */
package app.ui;

import java.util.ArrayList;

import app.scene.Scene;
import app.tasks.MeshEditOps;

public final class RefreshLibraryTask implements Runnable {

    public final FaceEditor owner;
    public final Scene scene;
    public final ArrayList items;

    public RefreshLibraryTask(FaceEditor f, Scene t, ArrayList a) {
        owner = f;
        scene = t;
        items = a;
    }

    @Override
    public final void run() {

        FaceEditor f = owner;
        MeshEditOps.selectFaces(scene, items, true, true);
        f.loadSelection();

    }
}
