/*
 * Holds a visibility flag and a three-component offset.
 */
package app.anima;

public final class AnimSnapshot {
    public boolean visible;
    public float[] offset = new float[3];
}
