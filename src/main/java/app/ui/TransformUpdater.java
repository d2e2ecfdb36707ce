/*
 * Instead of drawing, draw copies params 0 to 2 into the owner mechanism's uvBase and param 3 into
 * its length; mesh is not read. params needs at least four entries, or
 * ArrayIndexOutOfBoundsException is thrown.
 */
package app.ui;

import app.mechanism.Mechanism;
import app.mesh.SceneMesh;
import app.render.ShapeRenderer;

public final class TransformUpdater extends ShapeRenderer {
    public final MechanicSettings owner;

    public TransformUpdater(MechanicSettings owner) {
        this.owner = owner;
    }

    @Override
    public void draw(SceneMesh mesh, float[] params) {
        Mechanism setting = owner.setting;
        setting.uvBase[0] = params[0];
        setting.uvBase[1] = params[1];
        setting.uvBase[2] = params[2];
        setting.length = params[3];
    }
}
