package app.scene;

/**
 * A pick ray from origin along direction.
 */
public final class PickRay {
    public final float[] origin;
    public final float[] direction;

    public PickRay(float[] origin, float[] direction) {
        this.origin = origin;
        this.direction = direction;
    }
}
