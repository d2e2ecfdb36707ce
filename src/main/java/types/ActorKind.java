package types;

/**
 * Kinds an actor can have that the renderer tells apart. An EYE_VIEW actor is one whose sight the
 * game frame shows in the debug inset.
 */
public final class ActorKind {
    public static final int EYE_VIEW = 1;
}
