/*
 * Enumerates four fixed obstruction categories as typed constants.
 */
package app.ads;

public enum ObstructionReason {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
