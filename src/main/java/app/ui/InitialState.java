/*
 * Selection mode whose show resets the step counter, pitch, draw mode, pick mode and saved time
 * and matrix, and flags a redraw. It also makes overlay view 33 visible when present. hide turns
 * shadows off, and onDestroy only checks a moving sixth touch.
 */
package app.ui;

import android.view.View;

import java.util.Objects;

import app.mesh.RenderState;
import tasks.SceneRenderer;

public class InitialState extends SelectionMode {

    @Override
    public void hide() {
        super.hide();
        SceneRenderer.shadowEnabled = false;
    }

    @Override
        public final void onDestroy() {
            super.onDestroy();
            // When the sixth touch is active and has moved horizontally, EditMode.elementMode must
            // be non-null; otherwise a NullPointerException is thrown.
            if(host.sixthTouch.id > -1) {
                TouchPoint moveTouch = host.sixthTouch;

                if((moveTouch .x - moveTouch .lastX) != 0) {
                    Objects.requireNonNull(app.tasks.EditMode.elementMode);
                }
            }
        }


        @Override
    public void show (BaseTouchHandler prev) {
        super.show(prev);
        host.stepCounter = 0;
        RenderState.pitch = 1.0F;
        RenderState.drawMode = 0;
        SceneRenderer.needsRedraw = true;
        SceneRenderer.pickMode = 1;
        RenderState.savedTime = RenderState.defaultTime;
        RenderState.savedMatrix = RenderState.perspectiveMatrix;

        final ModelScreen h = host;
        View v = h.activity.overlayLayout;

        // Guards against a missing overlay layout or a missing view 33. setViewVisible is called
        // only when the view is not already visible.
        if(v != null) {
            v = h.activity.overlayLayout.findViewById(33);
            if(v != null) {
                if(v .getVisibility() != View.VISIBLE) {
                    h.appContext.setViewVisible(33, true);
                }
            }
        }


    }

    public InitialState(ModelScreen screen) {
        super(screen);
    }
    }
