/*
 * Per-slot settings that BehaviorSet reads and writes; fields default to zero and false.
 */
package app.behavior;

public final class ModeParams {
    public int timeout;
    public boolean enabled;
    public float rate;
}
