/*
 * Takes a mesh and four frame values and writes them into the scene camera's grid settings. It
 * then reuses onStart to rebuild the wires and show the wire editor's views.
 */
package app.ui;

import android.view.View;

import app.files.GridSettings;
import app.mesh.SceneMesh;
import app.mesh3.RopeEditor;
import app.render.ShapeRenderer;
import app.scene.Scene;

import tasks.SceneRenderer;

/** Stores the given mesh and frame values in the scene camera, then rebuilds the wires and shows the wire editor. */
public final class ViewTransitionCallback extends ShapeRenderer {
    public final WireEditor owner;

    public ViewTransitionCallback(WireEditor owner) {
        this.owner = owner;
    }

    @Override public void draw(SceneMesh texture, float[] values) {
        GridSettings camera = Scene.instance.camera;
        camera.transform = texture;
        // values needs at least four entries: origin x, y, then size x, y.
        camera.origin[0] = values[0];
        camera.origin[1] = values[1];
        camera.size[0] = values[2];
        camera.size[1] = values[3];
        // Cell size is recomputed after both sizes are set and before the wires are rebuilt.
        camera.updateCellSize();
        onStart();
    }

    @Override public void onStart() {
        RopeEditor ropeEditor = RopeEditor.instance;
        ropeEditor.rebuildWires(owner.host.appContext);
        owner.rootView.setVisibility(View.VISIBLE);
        WireEditor wireEditor = owner;
        wireEditor.host.uiBinding.panel.setVisibility(View.VISIBLE);
        // The static needsRedraw flag asks for a new frame after the views become visible.
        SceneRenderer.needsRedraw = true;
    }
}
