/*
 * Touch listener for a button that turns drags into changes of FaceCutEqualMode.cutsX. Movement is
 * scaled and summed across MOVE events. Once the sum passes 1 in either direction, its whole part
 * is applied and cutsX is kept at zero or above. The scene's edge lines are then rebuilt for the
 * new cut counts and a sound plays. Every event is consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.scene.Scene;
import app.tasks.FaceNormalRenderer;

public final class DragRotateTouchListener2 implements View.OnTouchListener {
  public float lastX;
  public float lastY;
  /**
   * Scaled drag not yet applied to cutsX. It is reset to 0 after each step, which drops the
   * fractional remainder.
   */
  public float accumulated;


  public DragRotateTouchListener2() {
    lastX = 0.0f;
    lastY = 0.0f;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    view.performClick();
    
    float v = 0;

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      lastX = event.getX();
      lastY = event.getY();
    }

    event.getAction();

    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      float x = event.getX();
      float y = event.getY();

      float dx = (x - lastX);
      // Reversed so that dragging upward gives a positive change.
      float dy = (lastY - y);

      // A MOVE event with no movement changes nothing.
      if (Math.abs(lastX - x) == 0.0f && Math.abs(lastY - y) == 0.0f){
        return true;
      }

      lastX = x;
      lastY = y;

      // horizontal drags are favoured and damped
      if (Math.abs(dx)+2 >= Math.abs(dy)) v = dx * 0.65f;
      else v = dy;

      // A 20 px horizontal move adds 20 × 0.65 × 0.015 = 0.195, so about six such moves are needed
      // for one step.
      v *= 0.015f;

      accumulated += v;

      if (Math.abs(accumulated) > 1) {
        // The cast truncates toward zero: 1.4 adds 1 and -1.7 subtracts 1.
        FaceCutEqualMode.cutsX += (int) accumulated;

        if(FaceCutEqualMode.cutsX < 0) FaceCutEqualMode.cutsX = 0;

        com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), FaceCutEqualMode.cutsX, (Button) view);

        FaceNormalRenderer.buildEdgeLines(Scene.instance, FaceCutEqualMode.cutsX, FaceCutEqualMode.cutsY);
        
        SoundManager.playSoundWithVolume(8, 1.3F);

        accumulated = 0;
      }
    }

    return true;
  }
}
