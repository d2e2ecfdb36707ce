/*
 * Wanders an actor in random directions while it has a target, and raises event 11 once the target
 * is in reach or touched. update picks a new heading when motion is zero, when isStuck fires, and
 * whenever the spawnTime timer runs out. onCollide hops onto low obstacles and steers away from
 * other contacts. backoffMs links the two: repeated remembered contacts double it, which lengthens
 * the timer in update and later switches steering from steerFrom to rotateDirection.
 */
package app.behavior;

import android.util.Log;

import java.util.Random;

import actor.Actor;
import app.scene.CollisionBody;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;

public final class RandomWalkBehavior extends Behavior {
    public Random random = new Random();
    /** Создаёт поведение случайного блуждания. */
    public RandomWalkBehavior() {
        super(15);
        duration = 20000;
    }

    @Override
    public void onActivate(Actor actor, BehaviorSet set) {
        // The wander speed is taken from attackRange as the code stands.
        actor.currentSpeed = actor.attackRange;
        long operandOne = random.nextInt(5000);
        // nextChangeTime lands 5000 to 9999 ms from now.
        actor.nextChangeTime = System.currentTimeMillis() + (5000 + operandOne);
        chooseDirection(actor);
        GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
    }

    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        // Without a target, none of the steering below runs.
        if (actor.currentTarget == Actor.NULL_ACTOR) return;
        // The reach test runs once per random window of 0-499 ms, not on every update.
        if (actor.nextGroundCheckTime < System.currentTimeMillis()) {
            actor.nextGroundCheckTime = System.currentTimeMillis() + random.nextInt(500);
            if (actor.isTargetInReach()) {
                actor.setEvent(11, 0);
                return;
            }
        }
        if (actor.motion[0] == 0 && actor.motion[1] == 0 && actor.motion[2] == 0) {
            chooseDirection(actor);
            GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
        }
        // When stuck, the backoff is cleared and a random heading is taken.
        if (actor.isStuck(Actor.lastUpdateTime)) {
            actor.backoffMs = 0;
            randomizeDirection(actor);
            actor.lastMotion = actor.motion.clone();
            GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
        }
        // The direction timer sets the next change at now + 0..699 ms + backoffMs; for example, a
        // backoff of 1024 gives about 1.0-1.7 s. A backoff above 8000 is used once and then
        // cleared.
        if (actor.spawnTime < System.currentTimeMillis()) {
            long operandOne = System.currentTimeMillis() + random.nextInt(700);
            actor.spawnTime = operandOne + actor.backoffMs;
            if (actor.backoffMs > 8000) {
                actor.backoffMs = 0;
            }
            chooseDirection(actor);
            GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
        }
    }

    @Override
    public void onCollide(Actor actor, CollisionBody manifold) {
        if (actor.pushVector[0] == 0 && actor.pushVector[1] == 0 && actor.pushVector[2] == 0) return;
        // Touching the target raises event 11. Other kind-333 contacts turn the actor half the
        // time, and when nextInt(10) returns 1 (one in ten of those turns), the actor also calls
        // prepareReset and raises event 8.
        if (manifold.objectKind == 333) {
            if (manifold.actor == actor.currentTarget) {
                actor.setEvent(11, 0);
            } else if (random.nextBoolean()) {
                randomizeDirection(actor);
                GeometryUtils.buildBasisMatrix(actor.motion.clone(), actor.transform, true);
                if (random.nextInt(10) == 1) {
                    prepareReset(actor);
                    actor.setEvent(8, 0);
                }
            }
        } else {
            float[] slope = actor.pushVector.clone();
            if (slope[0] == 0 && slope[2] == 0) return;
            // An obstacle counts as low when its top is under a quarter of halfSize[1] above
            // position. The hop velocity is half the height gap; for example, maxY 1.2 at y 1.0
            // gives 0.1.
            float diff = actor.position[1] + actor.halfSize[1] * 0.25f;
            if (manifold.maxY < diff) {
                Log.i("INFO", "onPhisicCollision: прыжок на низкое препятствие");
                actor.verticalVelocity = (manifold.maxY - actor.position[1]) / 2;
            } else {
                Vec3.normalize(slope);
                float dot = Vec3.dot(slope, CollisionBody.downDirection);
                if (dot < -0.6f) return;
                float[] velocity;
                if (actor.rememberContact(manifold, slope)) {
                    // The backoff doubles with each remembered contact: 1, 2, 4 … 512 keep
                    // steerFrom for the first ten contacts, and the eleventh reaches 1024 and
                    // switches to rotateDirection. Doubling stops at 8192.
                    if (actor.backoffMs == 0) actor.backoffMs = 1;
                    else if (actor.backoffMs < 8000)
                        actor.backoffMs += actor.backoffMs;
                    if (actor.backoffMs < 1000)
                        velocity = steerFrom(actor, slope);
                    else velocity =
                            rotateDirection(slope);
                } else {
                    // A contact that is not remembered resets the backoff and steers normally.
                    actor.backoffMs = 0;
                    velocity = steerFrom(actor, slope);
                }
                applyVelocity(actor, velocity);
            }
        }
    }
}
