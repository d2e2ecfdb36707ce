/*
 * Touch listener that counts drag movement into whole steps and adds them to
 * FaceCutEqualMode.cutsY, never letting it go below zero. Each move's delta is scaled into
 * scrollAccum. Once the sum's size passes 1, its integer part is applied, the button's text is
 * updated, and the edge lines are rebuilt from cutsX and cutsY. A sound then plays and the sum
 * resets.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.tasks.FaceNormalRenderer;
import app.scene.Scene;

/**
 * 在按钮上拖动时调整 FaceCutEqualMode.cutsY，更新按钮文字并重建边线。
 * Dragging over the button adjusts FaceCutEqualMode.cutsY, updates its label and rebuilds the edge lines.
 */
public final class PanTouchListener implements android.view.View.OnTouchListener {

    public float lastX = 0;
    public float lastY = 0;
    public float scrollAccum;

    @Override
    public final boolean onTouch(android.view.View v, MotionEvent event) {
        v.performClick();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        action = event.getAction();

        if (action == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();
            float currentY = event.getY();
            float dX = currentX - lastX;
            float dY = lastY - currentY;

            // A move with no change is consumed early; otherwise the position is stored so the
            // next delta is measured from here.
            if (Math.abs(lastX - currentX) == 0 && Math.abs(lastY - currentY) == 0) {
                return true;
            } else {
                this.lastX = currentX;
                this.lastY = currentY;
            }

            // Horizontal wins unless vertical exceeds it by more than 2 px, and horizontal is
            // scaled by 0.65. Example: dX=20, dY=3 gives 13 and a step of 0.195, so five such
            // moves sum to 0.975 and the sixth passes 1.
            float deltaX = Math.abs(dX) + 2 >= Math.abs(dY) ? dX * 0.65F : dY;
            float step = deltaX * 0.015F;
            scrollAccum += step;
            float absAccum = Math.abs(scrollAccum);
            if (absAccum > 1) {
                // The cast truncates toward zero, so 1.3 gives 1 and -1.3 gives -1. The fraction
                // is lost when scrollAccum resets below.
                int delta = (int) scrollAccum;
                FaceCutEqualMode.cutsY += delta;
                if (FaceCutEqualMode.cutsY < 0) FaceCutEqualMode.cutsY = 0;
                Button btn = (Button) v;
                com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""),
                        FaceCutEqualMode.cutsY, btn);
                FaceNormalRenderer.buildEdgeLines(Scene.instance, FaceCutEqualMode.cutsX, FaceCutEqualMode.cutsY);
                SoundManager.playSoundWithVolume(8, 1.3f);
                scrollAccum = 0.0F;
            }
        }
        return true;
    }
}
