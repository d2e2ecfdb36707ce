/*
 * Edit action that turns the single shell of a MeshEditor into a light. It sets the shell's
 * fields, moves the shell to a given point, sizes it to 0.5 on each axis and rebuilds the scene.
 * It then registers a new ModelState in the global Scene and fills it with the candidate objects
 * whose nameIndex is 0. Finally it attaches a Light owned by the shell to both the scene and the
 * shell, and rebuilds the vertex buffer.
 */
package app.tasks;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.mesh2.MeshEditor;
import app.scene.Light;
import app.scene.ModelState;
import app.scene.Scene;
import app.scene.SceneObject2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class LightCreateAction extends EditAction<MeshEditor> {

    public final aMain activity;

    public final float[] mousePos;

    /**
     * Raw list whose items are read as SceneObject2; only those with nameIndex 0 join the light's
     * selection.
     */
    public final ArrayList selectedFaces;

    public LightCreateAction(aMain activity, float[] position, ArrayList list) {
        this.activity = activity;
        mousePos = position;
        selectedFaces = list;
    }

    @Override
    public final void apply(MeshEditor editor) {
        // can't work with multiple objects
        if (editor.shells.size() != 1) {
            // Exactly one shell is required, so an editor with no shells also ends here with the
            // error message.
            GeometryUtils.showResourceOnUi(activity, R.string.errorLightCreate);
            return;
        }

        Iterator<SceneObject2> iteratorObj = editor.shells.iterator();
        while (iteratorObj.hasNext()) {
            SceneObject2 shell = iteratorObj.next();
            shell.objectId = 0;
            shell.scaleFactor = 2;
            shell.nameIndex = 3;
        }

        // move to the given position
        editor.setAxisPosition(0, mousePos[0], -1, false);
        // mousePos needs at least three entries, used as x, y and z for axes 0, 1 and 2.
        final float[] pos = mousePos;
        editor.setAxisPosition(1, pos[1], -1, false);
        editor.setAxisPosition(2, pos[2], -1, false);

        editor.setSizeAxis(0, 0.5F);
        editor.setSizeAxis(1, 0.5F);
        editor.setSizeAxis(2, 0.5F);
        aMain.applyScene(editor.scene);

        // The light goes into the global Scene.instance, not editor.scene; the requireNonNull
        // below fails at once if that instance is unset.
        Scene scene = Scene.instance;
        SceneObject2 group = editor.shells.get(0);
        ArrayList<SceneObject2> candidates = selectedFaces;

        Objects.requireNonNull(scene);
        ModelState selection = new ModelState();
        scene.sharedObjects.add(selection);

        // add geometry selection for lamp
        Iterator<SceneObject2> iteratorGrp = candidates.iterator();
        while (iteratorGrp.hasNext()) {
            SceneObject2 sel = iteratorGrp.next();
            if (sel.nameIndex == 0) {
                selection.bodies.add(sel);
            }
        }

        // create lamp object from the lamp piece
        Light lamp = new Light();
        lamp.owner = group;
        lamp.selection = selection;
        scene.addLight(lamp);
        group.light = lamp;

        scene.rebuildVertexBuffer();
    }
}
