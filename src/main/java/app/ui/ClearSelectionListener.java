/*
 * Stateless click handler shared through INSTANCE. It walks the scene singleton's point links,
 * links and objects in turn and clears the selected flag on each.
 */
package app.ui;

import android.view.View;

import app.scene.ActorUnit;
import app.scene.Face;
import app.scene.ObjectGroup;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;

/** Deselects every link, object and face of the scene. */
    public final class ClearSelectionListener
            implements View.OnClickListener {
        public static final ClearSelectionListener INSTANCE = new ClearSelectionListener();

        @Override
        public void onClick (View v) {
            Scene scene = Scene.instance;

            for (ActorUnit unit :scene.pointLinks)
                unit.selected = false;

            for (ObjectGroup group :scene.links)
                group.selected = false;

            for (SceneObject2 obj2 :scene.objects) {
                obj2.selected = false;

                // Each face is passed to refreshFace straight after its flag is cleared, so there
                // is one refresh call per face.
                for (Face f :obj2.faces) {
                    f.selected = false;
                    MeshEditOps.refreshFace(f);
                }
            }
        }
    }
