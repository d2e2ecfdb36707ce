/*
 * A Runnable whose run does nothing.
 */
package app.render;

public class EmptyRunnable implements Runnable {
    public EmptyRunnable() {
    }

    public void handle(int value) {
        throw null;
    }

    @Override
    public final void run() {
    }
}
