/*
 * Springs an actor away from its current target. Activation sets a horizontal velocity pointing
 * from the target to the actor, plus an upward kick, and each update keeps the actor facing the
 * target while scaling motion by 0.9. isActive raises event 2 when eventDelay is zero and reports
 * true in every case.
 */
package app.behavior;

import actor.Actor;
import app.files.Player;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;

/** Прыжок относительно цели: задаёт горизонтальную скорость и подскок, затем гасит скорость, держа объект повёрнутым к цели. */
public final class JumpBehavior extends Behavior {
    @Override
    public boolean isActive(Actor actor) {
        if (actor.eventDelay == 0) {
            actor.setEvent(2, 0);
            return true;
        }
        return true;
    }

    @Override
    public void onActivate(Actor actor, BehaviorSet set) {
        Vec3.setZero(actor.motion);
        Player target = actor.currentTarget;
        if (target == Actor.NULL_ACTOR) return;
        // position minus target.position points away from the target, and y is dropped. If
        // normalizing yields NaN, the direction falls back to +x.
        float[] direction = Vec3.subtract(actor.position, target.position);
        direction[1] = 0;
        Vec3.normalize(direction);
        if (Float.isNaN(direction[0]) || Float.isNaN(direction[1]) || Float.isNaN(direction[2])) {
            direction = new float[]{1, 0, 0};
        }
        actor.motion[0] = direction[0] * actor.currentSpeed;
        actor.motion[1] = direction[1] * actor.currentSpeed;
        actor.motion[2] = direction[2] * actor.currentSpeed;
        // The kick is applied only when the actor is not already rising, so a jump in progress
        // keeps its vertical speed.
        if (actor.verticalVelocity <= 0.00f)
            actor.verticalVelocity = actor.jumpVelocity * 0.5f;
    }

    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        Player target = actor.currentTarget;
        if (target == Actor.NULL_ACTOR) return;
        GeometryUtils.buildFacingMatrix(actor.position, target.position, actor.transform);
        // Damping happens per call, not per elapsed time: after 10 updates, motion is 0.9^10,
        // about 35% of its start.
        actor.motion[0] *= 0.9f;
        actor.motion[1] *= 0.9f;
        actor.motion[2] *= 0.9f;
    }

    /** Создаёт поведение прыжка */
    public JumpBehavior() {
        super(1);
    }
}
