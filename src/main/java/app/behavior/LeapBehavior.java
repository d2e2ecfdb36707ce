/*
 * Pushes an actor away from its current target. Activation sets horizontal motion from the target
 * to the actor at currentSpeed and always sets verticalVelocity to half of jumpVelocity. Each
 * update faces the target and scales motion by 0.9. isActive raises event 6 when eventDelay is
 * zero and always returns true.
 */
package app.behavior;

import actor.Actor;
import app.files.Player;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;

/** Прыжок относительно цели: задаёт горизонтальную скорость и подскок, затем гасит скорость, держа объект повёрнутым к цели. */
public final class LeapBehavior extends Behavior {
    public LeapBehavior() {
        super(9);
    }

    @Override
    public boolean isActive(Actor actor) {
        if (actor.eventDelay == 0) {
            actor.setEvent(6, 0);
        }
        return true;
    }

    @Override
    public void onActivate(Actor actor, BehaviorSet set) {
        Vec3.setZero(actor.motion);
        Player target = actor.currentTarget;
        if (target == Actor.NULL_ACTOR) return;
        // The direction runs from the target to the actor, with y removed. A NaN result after
        // normalizing falls back to +x.
        float[] direction = Vec3.subtract(actor.position, target.position);
        direction[1] = 0;
        Vec3.normalize(direction);
        if (Float.isNaN(direction[0]) || Float.isNaN(direction[1]) || Float.isNaN(direction[2])) {
            direction = new float[]{1, 0, 0};
        }
        actor.motion[0] = direction[0] * actor.currentSpeed;
        actor.motion[1] = direction[1] * actor.currentSpeed;
        actor.motion[2] = direction[2] * actor.currentSpeed;
        // Overwrites any current vertical speed; for example, a jumpVelocity of 0.4 gives 0.2.
        actor.verticalVelocity = actor.jumpVelocity * 0.5f;
    }

    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        Player target = actor.currentTarget;
        if (target == Actor.NULL_ACTOR) return;
        GeometryUtils.buildFacingMatrix(actor.position, target.position, actor.transform);
        // Three updates leave 0.9^3, about 0.73 of the initial speed.
        actor.motion[0] *= 0.9f;
        actor.motion[1] *= 0.9f;
        actor.motion[2] *= 0.9f;
    }
}
