/*
 * Ranged variant of the chase. It moves at the mean of walkSpeed and attackRange and fires at the
 * target once per getFrameCount milliseconds. When line of sight is required and the target is not
 * visible, the shot is skipped, and the timer still waits a full interval.
 */
package app.behavior;

import actor.Actor;
import app.debug.DebugLog;

public final class FireState extends ChaseState {

    public FireState() {
        super(14);
    }


    @Override
    public final void onEnter(Actor entity, BehaviorSet context) {
        super.onEnter(entity, context);
        // For example, walkSpeed 2 and attackRange 6 give a speed of 4.
        entity.currentSpeed =(entity.walkSpeed + entity.attackRange) / 2.0f ;
    }

    @Override
    public final void update(Actor entity, BehaviorSet ctx, int eventId) {
        super.update(entity, ctx, eventId);
        if (entity.nextHitTime < System.currentTimeMillis()) {
            entity.nextHitTime = System.currentTimeMillis() + entity.getFrameCount();

            Actor player = entity.currentTarget;
            if (player == Actor.NULL_ACTOR) {
                return;
            }
            boolean firing = true;
            if (entity.needsLineOfSight) {
                if (!entity.targetVisible) {
                    DebugLog.instance.log(entity, "Fire Error 8354. Target Is Not Visible");
                    firing = false;
                }
            }
            if(!firing){
                return;
            }
            // Strength is a quarter of a random float, so it stays below 0.25, where AttackState
            // goes up to 1.
            player.onSwipe(
                    entity.viewDistance,
                    true,
                    random.nextFloat() / 4.0f
            );


            DebugLog.instance.log(entity, "Target fire");

            prepareMove(entity);
        }
    }
}
