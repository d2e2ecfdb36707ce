/*
 * Mutable draw settings; defaults are offset 0, distance 10, grey RGB 0.5, scale 1 and enabled
 * false.
 */
package app.scene;

public final class DrawParams {
    public boolean enabled;
    public float offset;
    public float distance;
    public float[] color;
    public float scale;

    public DrawParams() {
        this.offset = 0.0f;
        this.distance = 10.0f;
        this.color = new float[]{0.5f, 0.5f, 0.5f};
        this.scale = 1.0f;
    }
}
