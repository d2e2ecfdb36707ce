/*
 * Shared Runnable whose run only reads RopeEditor.instance into a local.
 */
package app.mesh3;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public void run() {
        RopeEditor editor = RopeEditor.instance;
    }
}
