package app.behavior;

import actor.Actor;
import app.debug.DebugLog;
import app.entity.Entity;

public final class FireState extends ChaseState {

    public FireState() {
        super(14);
    }


    @Override
    public final void onEnter(Actor entity, BehaviorSet context) {
        super.onEnter(entity, context);
        // Must run after super.onEnter, which sets stepSizeCopy to attackRange. For example,
        // stepSize 2 and attackRange 6 give 4.
        entity.stepSizeCopy =(entity.stepSize + entity.attackRange) / 2.0f ;
    }

    @Override
    public final void update(Actor entity, BehaviorSet ctx, int eventId) {
        super.update(entity, ctx, eventId);
        if (entity.nextHitTime < System.currentTimeMillis()) {
            // Rescheduled before the target check, so shots stay getFrameCount milliseconds apart
            // even without a target.
            entity.nextHitTime = System.currentTimeMillis() + entity.getFrameCount();

            Entity player = entity.currentTarget;
            if (player == Actor.NULL_ACTOR) {
                return;
            }
            boolean firing = true;
            // Firing is blocked only when the target was seen and is no longer visible.
            if (entity.targetSeen) {
                if (!entity.targetVisible) {
                    DebugLog.INSTANCE.logEvent(entity, "Fire Error 8354. Target Is Not Visible");
                    firing = false;
                }
            }
            if(!firing){
                return;
            }
            // Damage scale lies in [0, 0.25).
            player.applyDamage(
                    entity.aimPoint,
                    true,
                    random.nextFloat() / 4.0f
            );


            DebugLog.INSTANCE.logEvent(entity, "Target fire");

            prepareMove(entity);
        }
    }
}
