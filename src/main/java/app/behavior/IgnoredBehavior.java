package app.behavior;

/** A slot holding this ignores its event: Actor.setEvent leaves behavior, animation and event as they were. */
public final class IgnoredBehavior extends Behavior {

    public IgnoredBehavior() {
        super(-1);
    }
}
