/*
 * Adds timed attacks to the chase: after the chase update, each hit lands 600 to 999 ms after the
 * previous one, swipes the target with a random strength, re-picks movement and picks a random
 * animation frame.
 */
package app.behavior;

import actor.Actor;
import app.debug.DebugLog;

import java.util.Random;

public final class AttackState extends ChaseState {

    public AttackState() {
        super(11);
    }


    @Override
    public final void update(Actor entity, BehaviorSet ctx, int eventId) {
        super.update(entity, ctx, eventId);
        if (entity.nextHitTime < System.currentTimeMillis()) {
            // The timer is reset before the target check, so with no target the next try waits a
            // full new delay.
            entity.nextHitTime = System.currentTimeMillis() + this.random.nextInt(400) + 600L;
            Actor player = entity.currentTarget;
            if (player == Actor.NULL_ACTOR) {
                return;
            }
            final Random random = new Random();
            player.onSwipe(
                    entity.viewDistance,
                    true,
                    random.nextFloat()
            );



            DebugLog.instance.log(entity, "Target attack");

            prepareMove(entity);
            int frameCount = entity.organism.getDuration(entity);
            entity.animationFrame = entity.random.nextInt(frameCount);
        }
    }
}
