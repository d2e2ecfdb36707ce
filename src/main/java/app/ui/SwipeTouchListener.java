package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.scene.Scene;
import app.tasks.FaceNormalRenderer;

/**
 * Turns drags on a button into whole-step changes of FaceCutEqualMode.cutsY, which never goes
 * below 0.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
   public float pendingScroll;
   public float lastX = 0.0F;
   public float lastY = 0.0F;

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      view.performClick();
      // ACTION_DOWN resets the anchor so a new drag does not jump from where the
      // last one ended.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         this.lastX = event.getX();
         this.lastY = event.getY();
      }

      event.getAction();
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
         float x = event.getX();
         float y = event.getY();
         float previousX = this.lastX;
         float deltaX = x - previousX;
         float deltaY = this.lastY - y;
         // A move with no change in position returns early and leaves the anchor as it is.
         if (Math.abs(previousX - x) == 0.0F && Math.abs(this.lastY - y) == 0.0F) {
            return true;
         }

         this.lastX = x;
         this.lastY = y;
         // a mostly horizontal move counts half as much as a vertical one
         float step = (Math.abs(deltaX) + 2.0F >= Math.abs(deltaY) ? deltaX * 0.5F : deltaY) * 0.015F;
         this.pendingScroll += step;
         if (Math.abs(this.pendingScroll) > 1.0F) {
            // The cast drops the fraction, and the reset below throws that remainder away.
            FaceCutEqualMode.cutsY += (int) this.pendingScroll;
            if (FaceCutEqualMode.cutsY < 0) {
               FaceCutEqualMode.cutsY = 0;
            }

            Button button = (Button) view;
            com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), FaceCutEqualMode.cutsY, button);
            FaceNormalRenderer.buildEdgeLines(Scene.instance, FaceCutEqualMode.cutsX, FaceCutEqualMode.cutsY);
            SoundManager.playSoundWithVolume(8, 1.3F);
            this.pendingScroll = 0.0F;
         }
      }

      return true;
   }
}
