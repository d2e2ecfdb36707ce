/*
 * Turns vertical drags on a button into an angle stored in the screen's actor's weaponId and
 * wrapped into 0 to 360. The button's text is refreshed, with a tick sound, only when the value
 * has moved more than 5 since the last refresh.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;

public final class RotateTouchListener2 implements View.OnTouchListener {
   public float lastValue;
   public final ActorListScreen screen;
   public float lastY;
   public float angle;

   public RotateTouchListener2(ActorListScreen screen) {
      this.screen = screen;
      this.lastY = 0.0F;
      this.angle = 0.0F;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // With no actor the event is consumed and nothing changes.
      if (this.screen.actor == null) {
         return true;
      } else {
         // angle is reset on every event, so each move adds just its own delta to the stored
         // weaponId; for example, weaponId 350 and a 20-pixel drag down give 370, which wraps to
         // 10.
         this.angle = 0.0F;
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoundManager.playSoundWithVolume(8, 0.9F);
            event.getX();
            this.lastY = event.getY();
            // Down and up return false so the button's own press handling still runs.
            return false;
         } else if (event.getAction() == MotionEvent.ACTION_UP) {
            return false;
         }

         if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            float deltaY = y - this.lastY;
            this.lastY = y;
            this.angle += deltaY * 1.0F * 1.0F;
            this.angle += (float)this.screen.actor.weaponId;
            // keep the angle within 0..360 degrees
            if (this.angle > 360.0F) {
               this.angle -= 360.0F;
            }

            if (this.angle < 0.0F) {
               this.angle += 360.0F;
            }

            // The float is truncated to int before being narrowed to short, so 10.7 is stored as
            // 10.
            this.screen.actor.weaponId = (short)((int)this.angle);
            if (Math.abs(this.lastValue - (float)this.screen.actor.weaponId) > 5.0F) {
               SoundManager.playWithPan(8, 0.05F, 1.3F);
               this.lastValue = (float)this.screen.actor.weaponId;
               Button button = (Button)v;
               com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), this.screen.actor.weaponId, button);
            }
         }

         return true;
      }
   }
}
