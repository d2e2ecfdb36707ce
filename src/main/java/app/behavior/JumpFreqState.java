/*
 * Entry sets walking speed and a heading; each update past the stateTime deadline re-aims,
 * requests a jump and moves the deadline on.
 */
package app.behavior;

import actor.Actor;

/** Runs after the target and jumps every 500 to 1499 ms on the way. */
public final class JumpFreqState extends Behavior {

    public JumpFreqState() {
        super(3);
    }

    @Override
    public void onEnter(Actor actor, BehaviorSet set) {
        actor.currentSpeed = actor.walkSpeed;
        // With no target, or one at the same x and z, the heading is random.
        chooseDirection(actor);
    }

    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        if (actor.stateTime < System.currentTimeMillis()) {
            actor.stateTime = System.currentTimeMillis() + 500L + random.nextInt(1000);
            chooseDirection(actor);
            actor.jumpRequested = true;
        }
    }
}
