package app.behavior;

import actor.Actor;

/** Mode of a passive actor: it stands still whatever the event. */
public final class PassiveState extends Behavior {

    public PassiveState() {
        super(0);
    }

    @Override
    public void onEnter(Actor actor, BehaviorSet set) {
        halt(actor);
    }
}
