package tasks;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

public final class VisibilityTask implements Runnable {
   public final boolean show;
   public final View view;

   @Override
   public final void run() {
      boolean visible = this.show;
      View target = this.view;
      int operationCount = aMain.operationCount;
      // Showing sets GONE (8) and then VISIBLE (0), which forces a visibility change even for a
      // view that is already visible. Hiding sets INVISIBLE (4) only from VISIBLE, so a GONE view
      // stays GONE.
      if (visible) {
         target.setVisibility(8);
         target.setVisibility(0);
      } else if (target.getVisibility() == 0) {
         target.setVisibility(4);
      }

   }

   public VisibilityTask(boolean show, View view) {
      this.show = show;
      this.view = view;
   }
}
