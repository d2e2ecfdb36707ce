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
      // Showing sets GONE and then VISIBLE, which forces a visibility change even for a
      // view that is already visible. Hiding sets INVISIBLE only from VISIBLE, so a GONE view
      // stays GONE.
      if (visible) {
         target.setVisibility(View.GONE);
         target.setVisibility(View.VISIBLE);
      } else if (target.getVisibility() == View.VISIBLE) {
         target.setVisibility(View.INVISIBLE);
      }

   }

   public VisibilityTask(boolean show, View view) {
      this.show = show;
      this.view = view;
   }
}
