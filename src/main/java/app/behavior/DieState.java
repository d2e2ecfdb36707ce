/*
 * Death mode: entry clears motion and startPosition, each update turns the actor to face its
 * target while playing is set, and checkEnter freezes the actor and always answers false.
 */
package app.behavior;

import actor.Actor;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;

public final class DieState extends Behavior {

    public DieState() {
        super(2);
    }

    @Override
    public final void onEnter(Actor entity, BehaviorSet ctx) {
        Vec3.setZero(entity.motion);
        Vec3.setZero(entity.startPosition);
    }

    @Override
    public final void update(Actor entity, BehaviorSet ctx, int eventId) {
        Actor player = entity.currentTarget;
        // Without a target the transform is left as it is.
        if (player == Actor.NULL_ACTOR) {
            return;
        }

        if (entity.playing) {
            GeometryUtils.buildFacingMatrix(entity.position, player.position, entity.transform);
        }
    }

    @Override
    public final boolean checkEnter(Actor entity) {
        entity.frozen = true;
        return false;
    }
}
