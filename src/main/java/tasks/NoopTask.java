/*
 * Shared stateless Runnable whose run only reads SceneRenderer.needsRedraw and has no other
 * effect.
 */
package tasks;

public final class NoopTask implements Runnable {
    public static final NoopTask INSTANCE = new NoopTask();

    @Override
    public final void run() {
        final boolean needsRedraw = SceneRenderer.needsRedraw;
    }
}
