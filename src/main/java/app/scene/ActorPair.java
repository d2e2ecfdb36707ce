/*
 * Pairs a ModelState with a SceneObject2; both references are final and public.
 */
package app.scene;

public final class ActorPair {
    public final ModelState actor;

    public final SceneObject2 shape;

    public ActorPair(ModelState actor, SceneObject2 shape) {
        this.actor = actor;
        this.shape = shape;
    }
}
