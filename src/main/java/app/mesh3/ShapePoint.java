/*
 * Mutable segment end with a position at the origin and a +Y normal.
 */
package app.mesh3;

public final class ShapePoint {
    public float[] position = {0, 0, 0};
    public float[] normal = {0, 1, 0};
}
