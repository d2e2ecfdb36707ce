package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.scene.Scene;
import app.tasks.FaceNormalRenderer;

/**
 * Turns vertical or horizontal drags on a button into whole-step changes of the shared
 * FaceCutEqualMode.cutsX. It then refreshes the button label, the edge preview and the click
 * sound.
 */
public final class RotateTouchListener3 implements View.OnTouchListener {
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    public float accumulated;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        // ACTION_DOWN only records the starting point.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
        }
        motionEvent.getAction();
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float dx = x - this.lastX;
            float dy = this.lastY - y;
            // An unchanged position adds nothing and leaves the last point as it is.
            if (Math.abs(this.lastX - x) == 0.0f && Math.abs(this.lastY - y) == 0.0f) {
                return true;
            }
            this.lastX = x;
            this.lastY = y;
            // Mostly horizontal drags count at half speed
            this.accumulated += (Math.abs(dx) + 2.0f >= Math.abs(dy) ? dx * 0.5f : dy) * 0.015f;
            // Only the whole part is applied, and then the remainder is dropped. Example: 1.2 adds
            // 1 and -1.7 subtracts 1. The result never goes below 0.
            if (Math.abs(this.accumulated) > 1.0f) {
                FaceCutEqualMode.cutsX += (int) this.accumulated;
                if (FaceCutEqualMode.cutsX < 0) {
                    FaceCutEqualMode.cutsX = 0;
                }
                Button button = (Button) view;
                com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), FaceCutEqualMode.cutsX, button);
                FaceNormalRenderer.buildEdgeLines(Scene.instance, FaceCutEqualMode.cutsX, FaceCutEqualMode.cutsY);
                SoundManager.playSoundWithVolume(8, 1.3f);
                this.accumulated = 0.0f;
            }
        }
        return true;
    }
}
