/*
 * Adds a single no-argument onEvent callback to BaseListener.
 */
package app.ads;

public interface TimedListener extends BaseListener {
    void onEvent();
}
