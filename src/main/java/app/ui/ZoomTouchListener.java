package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;
import app.mesh.RenderState;

/**
 * Dragging the zoom button changes RenderState.nearPlane through updateFrustum, with a click sound
 * at each 1/5000 step.
 */
public final class ZoomTouchListener implements View.OnTouchListener {
    public float lastStep;
    public float sensitivity;
    public float lastX = 0.0F;
    public float lastY = 0.0F;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Starts from nearPlane on every event, so a rejected non-positive value is never kept.
        sensitivity = RenderState.nearPlane;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoundManager.playSoundWithVolume(8, 0.9f);
            lastX = event.getX();
            lastY = event.getY();
        }


        event.getAction();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float x = event.getX();
            float y = event.getY();

            float dx = x - lastX;
            float dy = lastY - y;

            lastX = x;
            lastY = y;

            // Horizontal movement counts at a quarter unless |dy| exceeds |dx| by more than 2 px.
            // Up is positive.
            float delta = Math.abs(dx) + 2.0F >= Math.abs(dy) ? 0.25F * dx : dy;

            sensitivity += 0.00005F * delta;

            // Звук при смене шага 1/5000
            int rounded = (int) (sensitivity * 5000F);
            // For example, 0.0100 and 0.0101 both round to 50/5000, so no click sounds between
            // them.
            float step = (float) rounded / 5000F;

            if (lastStep != step) {
                SoundManager.playSoundWithVolume(8, 1.3f);
                lastStep = step;
            }

            // Только положительные значения
            if (sensitivity > 0F) {
                RenderState.updateFrustum(sensitivity);
            }
        }
        return true;
    }
}
