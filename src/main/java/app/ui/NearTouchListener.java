/*
 * Turns drags on a button into changes of RenderState.frustumNear: a press plays a sound and
 * stores the start point, and each move converts the finger offset into a value change and
 * rebuilds the default frustum.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;
import app.mesh.RenderState;

public final class NearTouchListener implements View.OnTouchListener {
    public float lastStep;
    public float sensitivity;
    public float lastX = 0.0F;
    public float lastY = 0.0F;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // The value restarts from the shared field on every event, so the drag continues from
        // whatever value is current.
        sensitivity = RenderState.frustumNear;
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

            // The horizontal offset wins, at a quarter weight, unless the vertical one is more
            // than 2 pixels larger; dx 8 with dy 5 gives 2, while dx 1 with dy 6 gives 6.
            float delta = Math.abs(dx) + 2.0F >= Math.abs(dy) ? 0.25F * dx : dy;

            // The gain is 0.0003 per unit, so a delta of 10 moves the near value by 0.003.
            sensitivity += 0.0003F * delta;

            // Звук при смене шага 1/1000
            int rounded = (int) (sensitivity * 1000F);
            float step = (float) rounded / 1000F;

            if (lastStep != step) {
                SoundManager.playSoundWithVolume(8, 1.3f);
                lastStep = step;
            }

            // Только положительные значения
            if (sensitivity > 0F) {
                RenderState.frustumNear = sensitivity;
                RenderState.updateDefaultFrustum();
            }
        }
        return true;
    }
}
