/*
 * Delayed job that stops a HeroDialogState's music and pauses its scene, but only while the
 * dialog's startTime still equals the stamp taken when the job was created. A restarted dialog
 * therefore ignores older jobs.
 */
package app.ui;

public final class DelayedCheckTask implements Runnable {
   public final HeroDialogState owner;
   public final long stamp;

   public DelayedCheckTask(HeroDialogState owner, long stamp) {
      this.owner = owner;
      this.stamp = stamp;
   }

   @Override
   public final void run() {
      HeroDialogState state = this.owner;
      long expected = this.stamp;
      // only act if the dialog was not restarted in the meantime
      if (expected == state.startTime) {
         state.stopMusic();
         if (expected == state.startTime) {
            state.pauseScene();
         }
      }

   }
}
