/*
 * Keeps an actor moving along its motion vector and reacts to contacts. update refills a zero
 * motion from startPosition or with a random heading, and picks a random heading again when
 * isStuck fires. onCollide either reverses, queues a new heading in startPosition, hops onto a low
 * obstacle, or steers off a wall using the remembered contacts. startPosition is shared between
 * the two methods: onCollide writes it, and update copies it into motion once motion is zero.
 * After each change of heading, the transform is rebuilt from a copy of motion.
 */
package app.behavior;

import android.util.Log;

import java.util.Random;

import actor.Actor;
import app.scene.CollisionBody;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;

/** Движение с отскоком от препятствий и других объектов. */
public final class BounceBehavior extends Behavior {
    public final Random random = new Random();

    /**
     * Создаёт поведение
     */
    public BounceBehavior() {
        super(4);
    }

    @Override
    public void onCollide(Actor actor, CollisionBody manifold) {
        // With no push vector there is nothing to react to, so the contact is ignored.
        if (actor.pushVector[0] == 0 && actor.pushVector[1] == 0 && actor.pushVector[2] == 0) return;
        // Contacts of kind 333 are judged by manifold.actor; every other kind goes through the
        // obstacle handling in the else branch.
        if (manifold.objectKind == 333) {
            if (manifold.actor == actor.currentTarget) {
                reverse(actor);
            } else if (random.nextBoolean()) {
                // Half of the non-target contacts queue a heading. An inner coin flip picks either
                // the reversed motion or the reversed motion with x and z swapped. update copies
                // it into motion only once motion is zero.
                if (random.nextBoolean()) {
                    actor.startPosition[0] = -actor.motion[0];
                    actor.startPosition[1] = -actor.motion[1];
                    actor.startPosition[2] = -actor.motion[2];
                } else {
                    actor.startPosition[0] = -actor.motion[2];
                    actor.startPosition[1] = -actor.motion[1];
                    actor.startPosition[2] = -actor.motion[0];
                }
                // nextInt(10) > 8 holds only for 9, so about one time in ten the actor stops and
                // raises event 7. The zero motion then lets update pick up startPosition.
                if (random.nextInt(10) > 8) {
                    actor.motion[0] = 0;
                    actor.motion[1] = 0;
                    actor.motion[2] = 0;
                    actor.setEvent(7, 0);
                }
            }
        } else {
            float[] slope = actor.pushVector.clone();
            // A push with no horizontal component gives no direction to steer along.
            if (slope[0] == 0 && slope[2] == 0) return;
            float diff = actor.position[1] + Actor.defaultFactor;
            // A low obstacle has its top above the actor's position but below position plus
            // defaultFactor. The actor gets an upward velocity instead of turning.
            if (manifold.maxY < diff && (actor.position[1] < manifold.maxY)) {
                Log.i("INFO", "onPhisicCollision: прыжок на низкое препятствие");
                actor.verticalVelocity = 0.1f + CollisionBody.stepSize;
            } else {
                Vec3.normalize(slope);
                float dot = Vec3.dot(slope, CollisionBody.downDirection);
                // Pushes pointing strongly against downDirection (dot below -0.6) are skipped.
                if (dot < -0.6f) return;
                // While isThrottled reports true, the steering below is not recomputed.
                if (actor.isThrottled(Actor.lastUpdateTime)) return;
                // When rememberContact accepts the contact, the sum of the two stored recent
                // points becomes the escape direction. If either point is null or the two cancel
                // out, a random direction is used.
                if (actor.rememberContact(manifold, slope)) {
                    float[] resultant = new float[]{0.0f, 0.0f, 0.0f};
                    if (actor.recentPoints[0] != null && actor.recentPoints[1] != null) {
                        resultant = Vec3.plus(actor.recentPoints[0], actor.recentPoints[1]);
                    }
                    if (resultant[0] == 0 && resultant[1] == 0 && resultant[2] == 0) {
                        randomizeDirection(actor);
                    } else {
                        float[] motion = actor.motion;
                        float moveSpeed = actor.currentSpeed;
                        Vec3.normalize(resultant);
                        // Jitter of nextFloat()/10 - 0.049, which lies in [-0.049, 0.051), is
                        // added to x and z. It is then renormalized and scaled back to
                        // currentSpeed.
                        resultant[0] += random.nextFloat() / 10 - 0.049f;
                        resultant[2] += random.nextFloat() / 10 - 0.049f;
                        Vec3.normalize(resultant);
                        Vec3.scale(resultant, moveSpeed);
                        // Only x and z are written, leaving vertical motion as it was. A NaN
                        // result is discarded, so the previous heading is kept.
                        if (!Float.isNaN(resultant[0]) && !Float.isNaN(resultant[2])) {
                            motion[0] = resultant[0];
                            motion[2] = resultant[2];
                        }
                    }
                } else {
                    // resultant aliases actor.motion, so the writes below change the actor
                    // directly.
                    float[] resultant = actor.motion;
                    float moveSpeed = actor.currentSpeed;
                    slope[1] = 0;
                    Vec3.normalize(slope);
                    // The cross product with downDirection gives a direction perpendicular to the
                    // flattened push, along the obstacle face. The coin flip picks which way to
                    // slide.
                    float[] perpendicular = Vec3.cross(slope, CollisionBody.downDirection);
                    Vec3.normalize(perpendicular);
                    Vec3.scale(perpendicular, moveSpeed);
                    if (random.nextBoolean()) Vec3.scale(perpendicular, -1);
                    if (!Float.isNaN(perpendicular[0])) {
                        resultant[0] = perpendicular[0];
                        resultant[2] = perpendicular[2];
                    }
                }
                // A copy is passed, so whatever buildBasisMatrix does with the vector leaves
                // motion untouched.
                GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
            }
        }
    }

    @Override
    public void onActivate(Actor actor, BehaviorSet set) {
        // Each activation resets the speed to walkSpeed, which the collision steering scales to.
        actor.currentSpeed = actor.walkSpeed;
    }

    @Override
    public boolean isActive(Actor actor) {
        return true;
    }

    @Override
    public void onExit(Actor actor) {
    }

    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        // A zero motion is filled from startPosition if onCollide queued a heading there;
        // otherwise a random direction is taken.
        if (actor.motion[0] == 0 && actor.motion[1] == 0 && actor.motion[2] == 0) {
            if (actor.startPosition[0] == 0 && actor.startPosition[1] == 0 && actor.startPosition[2] == 0) {
                randomizeDirection(actor);
            } else {
                actor.motion[0] = actor.startPosition[0];
                actor.motion[1] = actor.startPosition[1];
                actor.motion[2] = actor.startPosition[2];
            }
            GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
        }
        // When isStuck fires, the actor takes a random heading, and lastMotion becomes a copy of
        // that new motion.
        if (actor.isStuck(Actor.lastUpdateTime)) {
            randomizeDirection(actor);
            actor.lastMotion = actor.motion.clone();
            GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
        }
    }
}
