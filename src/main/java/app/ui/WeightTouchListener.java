package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.files.SoundManager;
import app.tasks.MeshEditOps;

/**
 * A drag on a button changes the actor's weight and keeps it between 1 and
 * 16000.
 */
public final class WeightTouchListener implements View.OnTouchListener {
   public float lastSoundValue;
   public final ActorSettingPage owner;
   public final float[] points;
   public float value;

   public WeightTouchListener(ActorSettingPage owner) {
      this.owner = owner;
      this.points = new float[]{0.0F, 0.0F};
      this.value = 0.0F;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if (this.owner.actor != null) {
         // recordTouch runs for every action, before the move is measured.
         MeshEditOps.recordTouch(this.points, event);
         if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float delta = this.value = MeshEditOps.touchDelta(this.points, event, 0.25F);
            Actor actor = this.owner.target;
            // Example: weight 100 and a delta of 3.5 give 103.5, and the label shows 103.
            float weight = delta + actor.weight;
            this.value = weight;
            // Out-of-range results are dropped, so weight keeps its old value. value, however,
            // still holds the rejected number.
            if (weight < 1.0F) {
               return true;
            }

            if (weight > 16000.0F) {
               return true;
            }

            actor.weight = weight;
            Button button = (Button) view;
            com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), (int) this.value, button);
            this.owner.settingTitleView.setText(this.owner.loadString(R.string.weight) + ":\n" + (int) this.value);
            // play a tick only after the value moved far enough
            if (Math.abs(this.lastSoundValue - this.value) > 5.0F) {
               SoundManager.playWithPan(8, 0.05F, 1.3F);
               this.lastSoundValue = this.value;
            }
         }
      }

      return true;
   }
}
