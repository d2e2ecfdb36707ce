/*
 * Mode whose entry check always succeeds and, when no event is set, raises event 6 at once; its
 * update adds nothing to the base.
 */
package app.behavior;

import actor.Actor;

public final class DamageState extends Behavior {

    public DamageState() {
        super(6);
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
        Actor nullActor = Actor.NULL_ACTOR;
    }
}
