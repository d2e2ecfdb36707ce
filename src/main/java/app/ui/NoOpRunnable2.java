/*
 * run() only copies AdsDialogController.callback into a local; INSTANCE is the one shared copy.
 */
package app.ui;

final public class NoOpRunnable2 implements Runnable {
    public static final NoOpRunnable2 INSTANCE = new NoOpRunnable2();

    @Override
    public final void run() {
        Runnable adCallback = AdsDialogController.callback;
    }
}
