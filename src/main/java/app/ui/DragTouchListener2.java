/*
 * Touch listener that turns drags on a view into changes of entry 4 of FaceEditor.cutValues. Each
 * move's delta is scaled and summed into scrollAccum. Once the sum's size passes 0.01, it is added
 * to the value, which is truncated and clamped at zero. The face normal buffers are then rebuilt,
 * a sound plays and the label is refreshed. Touches are swallowed while the host is in its numpad
 * state.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.Scene;
import app.tasks.FaceNormalRenderer;

public final class DragTouchListener2 implements View.OnTouchListener {
    public final FaceEditor host;
    public float lastX;
    public float lastY;
    public float scrollAccum;

    public DragTouchListener2(FaceEditor host) {
        this.host = host;
        this.lastX = 0;
        this.lastY = 0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // In the numpad state the event is consumed before lastX/lastY are touched, so no drag
        // start is recorded there.
        if (host.host.currentState == host.host.numpadState) {
            return true;
        }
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

            // Horizontal motion wins unless vertical is more than 2 px larger, and horizontal is
            // damped to a tenth. Example: dX=10, dY=5 gives 1.0 and a step of 0.0045; dX=1, dY=-8
            // gives -8 and a step of -0.036.
            float deltaX = Math.abs(dX) + 2 >= Math.abs(dY) ? dX * 0.1F : dY;
            float step = deltaX * 0.0045F;
            // With a target set, each step is five times larger.
            if (ModelScreen.isTargetSet()) {
                step *= 5.0F;
            }
            scrollAccum += step;
            float absAccum = Math.abs(scrollAccum);
            if (absAccum > 0.01F) {
                int vIdx = 4;
                FaceEditor.cutValues[vIdx] = GeometryUtils.truncate2(FaceEditor.cutValues[vIdx] + scrollAccum);
                if (FaceEditor.cutValues[vIdx] < 0.0F) {
                    FaceEditor.cutValues[vIdx] = 0.0F;
                }
                FaceNormalRenderer.prepareBuffers(Scene.instance);
                SoundManager.playWithPan(8, 0.025F, 1.5F);
                host.updateCutValueLabel();
                // Reset after each applied change, so movement below the threshold carries over
                // between moves but is never applied twice.
                scrollAccum = 0.0F;
            }

            return true;
        }
        return true;
    }
}
