/*
 * A shared Runnable whose run does nothing, for call sites that need a callback but no work.
 */
package app.ui;

public final class NoOpRunnable implements Runnable {
   public static final NoOpRunnable INSTANCE = new NoOpRunnable();

   @Override
   public final void run() {
   }
}
