/*
 * Edit action that moves a MeshEditor to a position and resizes it. It then assigns a group to
 * each shell, together with that group's view from the scene, and rebuilds the scene.
 */
package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.edit.EditAction;
import app.mesh2.MeshEditor;
import app.scene.ObjectGroup;
import app.scene.SceneObject2;

import java.util.Iterator;

public final class TransformApplyAction extends EditAction<MeshEditor> {

    /**
     * Six entries: position x, y and z in indices 0 to 2, and sizes for the same axes in indices 3
     * to 5.
     */
    public final float[] values;

    public final ObjectGroup group;

    public TransformApplyAction(float[] f, ObjectGroup obj) {
        values = f;
        group = obj;
    }

    @Override
    public final void apply(MeshEditor editor) {
        editor.setAxisPosition(0, values[0], -1, false);
        editor.setAxisPosition(1, values[1], -1, false);
        editor.setAxisPosition(2, values[2], -1, false);
        editor.setSizeAxis(0, values[3]);
        editor.setSizeAxis(1, values[4]);
        editor.setSizeAxis(2, values[5]);

        // assign the group to every shell
        Iterator<SceneObject2> iterator = editor.shells.iterator();
        while (iterator.hasNext()) {
            SceneObject2 obj = iterator.next();
            obj.group = group;
            // The group view is looked up again for each shell.
            obj.renderer = MeshEditOps.findGroupView(editor.scene, group);
            obj.objectId = 0;
            obj.scaleFactor = 1;
            obj.nameIndex = 1;
        }

        // rebuild
        aMain.applyScene(editor.scene);
    }
}
