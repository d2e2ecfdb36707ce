/*
 * Mode that, on entry with no event set, re-raises the actor's previousEvent at once; entry is
 * always accepted and update adds nothing to the base.
 */
package app.behavior;

import actor.Actor;

public final class ThinkState extends Behavior {

    public ThinkState() {
        super(7);
    }

    @Override
    public final boolean checkEnter(Actor entity) {
        if (entity.event == 0) {
            entity.setEvent(entity.previousEvent, 0L);
        }
        return true;
    }

    @Override
    public final void update(Actor entity, BehaviorSet ctx, int eventId) {
        super.update(entity, ctx, eventId);
        Actor nullActor = Actor.NULL_ACTOR;
    }
}
