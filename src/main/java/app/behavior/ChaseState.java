/*
 * Steers an actor through a chase. On entry it sets speed, a change time and a direction. Each
 * update re-picks the heading when motion is zero, when the actor is stuck, or when a randomized
 * timer runs out. Collisions halt the actor, re-pick its course, step it up, steer it around the
 * obstacle or reflect it. The actor's backoffMs links collisions and the timer: repeated contacts
 * lengthen the next repick delay and switch steering to reflection.
 */
package app.behavior;

import android.util.Log;

import actor.Actor;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.scene.CollisionBody;

import java.util.Random;

public class ChaseState extends Behavior {

    /**
     * Shared with subclasses, which draw their own random amounts from it.
     */
    public Random random = new Random();

    public ChaseState(int sequenceId) {
        super(sequenceId);
        this.duration = 20000L;
    }

    @Override
    public final void onCollide(Actor entity, CollisionBody hit) {
        float[] velocity = entity.velocity;
        if (velocity[0] == 0 && velocity[1] == 0 && velocity[2] == 0) {
            return;
        }
        // For bodies of kind 333, meeting the current target halts the actor. Any other such body
        // re-picks movement half the time, and one in ten of those re-picks also pauses and raises
        // event 8.
        if (hit.objectKind == 333) {
            if (hit.actor == entity.currentTarget) {
                halt(entity);
                return;
            }
            if (random.nextBoolean()) {
                prepareMove(entity);

                GeometryUtils.buildBasisMatrix(entity.motion.clone(), entity.transform, true);

                if (random.nextInt(10) == 1) {
                    pause(entity);

                    entity.setEvent(8, 0L);
                }

            }
        } else {

            float[] v = velocity.clone();
            if (v[0] == 0f && v[2] == 0f) {
                return;
            }
            float actorY = entity.position[1];
            // A body counts as a low step when its top is below the actor's y plus a quarter of
            // halfSize[1]. For y 0 and halfSize[1] 2 the limit is 0.5, and a top at 0.4 gives
            // verticalVelocity 0.2.
            float maxStepHeight = entity.halfSize[1] * 0.25f;
            float objectTop = hit.maxY;
            float stepEdgeChallenge = actorY + maxStepHeight;
            if (objectTop < stepEdgeChallenge) {
                //прыжок только если препятствие низкое
                Log.i("INFO", "onPhisicCollision: прыжок на низкое препятствие");
                float verticalDistance = objectTop - entity.position[1];
                entity.verticalVelocity = verticalDistance / 2.0f;
                return;
            }


            Vec3.normalize(v);
            // Если нормаль почти противоположна CollisionBody.downDirection — курс не меняем
            float verticality = Vec3.dot(v, CollisionBody.downDirection);
            if (verticality < -0.6f) {
                return;
            }

            float[] newDirection;
            boolean attemptedChase = entity.rememberContact(hit, v);

            if (attemptedChase) {
                // Экспоненциальный backoff для повторных stuck контактов
                long backoff = entity.backoffMs;
                if (backoff == 0L) entity.backoffMs = 1L;
                else if (backoff < 8000L) entity.backoffMs = backoff + backoff;

                if (entity.backoffMs < 1000L) {
                    // Быстрый случай: обход препятствия
                    newDirection = steerAway(entity, v);
                } else {
                    // Длительный случай: отражение
                    newDirection = reflect(v);
                }
            } else {
                entity.backoffMs = 0L;
                newDirection = steerAway(entity, v);
            }

            applyDirection(entity, newDirection);
        }
    }

    @Override
    public void onEnter(Actor entity, BehaviorSet context) {

        // Speed comes from attackRange, and the change time lands 5000 to 9999 ms ahead.
        entity.currentSpeed = entity.attackRange;
        entity.nextChangeTime = System.currentTimeMillis() + 5_000L + random.nextInt(5000);


        pickDirection(entity);
        GeometryUtils.buildBasisMatrix(entity.motion.clone(), entity.transform, true);
    }

    @Override
    public void update(Actor entity, BehaviorSet context, int eventId) {
        super.update(entity, context, eventId);

        Actor player = entity.currentTarget;
        if (player == Actor.NULL_ACTOR) {
            return;
        }

        if (entity.motion[0] == 0 && entity.motion[1] == 0 && entity.motion[2] == 0) {
            pickDirection(entity);
            GeometryUtils.buildBasisMatrix(entity.motion.clone(), entity.transform, true);
        }

        if (entity.isStuck(Actor.lastUpdateTime)) {
            entity.backoffMs = 0L;
            prepareMove(entity);

            entity.lastMotion = entity.motion.clone();
            GeometryUtils.buildBasisMatrix(entity.motion.clone(), entity.transform, true);
        }

        if (entity.spawnTime < System.currentTimeMillis()) {

            // A backoff above 8000 stretches only this one delay, for example 8192 plus up to 699
            // ms, and is then cleared so the next delay is short again.
            entity.spawnTime = System.currentTimeMillis() + random.nextInt(700) + entity.backoffMs;
            if (entity.backoffMs > 8_000L) {
                entity.backoffMs = 0L;
            }

            pickDirection(entity);
            GeometryUtils.buildBasisMatrix(entity.motion.clone(), entity.transform, true);
        }


    }
}
