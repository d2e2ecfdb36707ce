package app.scene;

/**
 * A cutting plane through origin, facing along normal.
 */
public final class Plane {
    /** No plane could be built; compared by reference. */
    public static final Plane NONE = new Plane(new float[3], new float[3]);

    public final float[] origin;
    public final float[] normal;

    public Plane(float[] origin, float[] normal) {
        this.origin = origin;
        this.normal = normal;
    }
}
