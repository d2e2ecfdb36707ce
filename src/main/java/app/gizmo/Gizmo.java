package app.gizmo;

/**
 * The on-screen transform handle ModelScreen.gizmo holds while one is shown: button 69 flips the
 * sign of its axis, and button 549 hides the selection only while none is shown.
 */
public final class Gizmo {
    public final Axis axis = new Axis();

    /** The axis the handle moves along; direction is +1 or -1. */
    public static final class Axis {
        public int direction = 1;
    }
}
