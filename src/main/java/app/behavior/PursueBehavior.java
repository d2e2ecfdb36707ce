/*
 * While a target is set, each update rebuilds the actor's transform with buildSlopeMatrix, from
 * its position toward the target's position.
 */
package app.behavior;

import actor.Actor;
import app.geometry.GeometryUtils;

/** Направляет объект к текущей цели, если она задана. */
public final class PursueBehavior extends Behavior {
    public PursueBehavior() {
        super(5);
    }

    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        if (actor.currentTarget == Actor.NULL_ACTOR) return;
        GeometryUtils.buildSlopeMatrix(actor.position, actor.currentTarget.position, actor.transform);
    }
}
