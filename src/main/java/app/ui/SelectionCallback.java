/*
 * Edit action that stores the scene object it is applied with as the target sprite of one
 * Mechanism, replacing any earlier target.
 */
package app.ui;

import app.edit.EditAction;
import app.mechanism.Mechanism;
import app.scene.SceneObject2;

public final class SelectionCallback extends EditAction<SceneObject2> {
    public final Mechanism target;

    public SelectionCallback(Mechanism mechanism) {
        this.target = mechanism;
    }

    @Override
    public final void apply(SceneObject2 sceneObj2) {
        this.target.targetSprite = sceneObj2;
    }
}
