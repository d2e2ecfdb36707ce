/*
 * On dialog confirm, gathers every face in the scene whose context is the given mesh, switches to
 * the default edit mode, and selects those faces. It then points the camera at their combined 3D
 * bounds.
 */
package app.ui;

import android.content.DialogInterface;

import com.solrifen.a3dmappro.aMain;

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final ListController host;
    public final Scene project;
    public final SceneMesh filter;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ListController outer = host;
        Scene scene = project;
        SceneMesh filter2 = filter;
        ArrayList<Face> matches = new ArrayList<>();
        Iterator it = scene.objects.iterator();
        while (it.hasNext()) {
            for (Face candidate : ((SceneObject2) it.next()).faces) {
                // Compares by identity, so only faces holding this exact mesh instance match.
                if (candidate.context == filter2) {
                    matches.add(candidate);
                }
            }
        }
        aMain a = outer.host.activity;
        // The mode change runs before the selection, so the faces are selected in the default
        // mode.
        a.selectLevel(EditMode.defaultMode, a.keepSelection());
        MeshEditOps.selectFaces(scene, matches, true, true);
        // Bounds are computed only for a non-empty match list, and a null result leaves the camera
        // where it is.
        if (matches.size() > 0) {
            float[] bounds = Face.getBounds3D(matches);
            if (bounds != null) {
                outer.host.viewer.setTargetCamera(bounds);
            }
        }
    }

    public ConfirmDialogClickListener(ListController screen, Scene scene, SceneMesh filter2) {
        this.host = screen;
        this.project = scene;
        this.filter = filter2;
    }
}
