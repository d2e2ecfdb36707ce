/*
 * Mode that raises event 6 on entry when no event is set, always accepts entry, and clears the
 * actor's target on every update.
 */
package app.behavior;

import actor.Actor;

public final class ResetState extends Behavior {

    public ResetState() {
        super(16);
    }

    @Override
    public final boolean checkEnter(Actor entity) {
        if (entity.event == 0) {
            entity.setEvent(6, 0L);
        }
        return true;
    }

    @Override
    public final void update(Actor entity, BehaviorSet ctx, int eventId) {
        super.update(entity, ctx, eventId);
        entity.currentTarget = Actor.NULL_ACTOR;
    }
}
