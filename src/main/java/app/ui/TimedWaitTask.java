package app.ui;

import app.mesh.RenderState;
import app.render.EmptyRunnable;

/**
 * Posts a request at (startX, startY) through RenderState and passes the hit count to the
 * callback.
 */
public final class TimedWaitTask implements Runnable {
   public final int startX;
   public final int startY;
   public final EmptyRunnable callback;

   public TimedWaitTask(int startX, int startY, EmptyRunnable callback) {
      this.startX = startX;
      this.startY = startY;
      this.callback = callback;
   }

   @Override
   public final void run() {
      int x = this.startX;
      int y = this.startY;
      EmptyRunnable handler = this.callback;
      RenderState.pickX = x;
      RenderState.pickY = y;
      RenderState.pickedId = 0;
      // The count is reset before pickRequested is raised. The wait ends when the flag is cleared
      // or after 1000 ms.
      RenderState.pickRequested = true;
      long deadline = System.currentTimeMillis() + 1000L;

      // wait up to one second for the pending request to be handled
      while (deadline >= System.currentTimeMillis() && RenderState.pickRequested) {
      }

      int hits = RenderState.pickedId;
      // The callback runs only for a positive count; a timeout or zero hits means no call.
      if (hits > 0) {
         handler.handle(hits);
      }

   }
}
