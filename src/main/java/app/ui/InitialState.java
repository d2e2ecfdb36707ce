package app.ui;

import android.view.View;

import java.util.Objects;

import app.mesh.RenderState;
import tasks.RenderFlags;

public class InitialState extends SelectionMode {

    @Override
    public void hide() {
        super.hide();
        // Shadow drawing is switched off each time this state hides.
        RenderFlags.shadowEnabled = false;
    }

    @Override
        public final void onDestroy() {
            super.onDestroy();
            if(host.sixthTouch.pointerId > -1) {
                TouchPoint moveTouch = host.moveTouch;

                if((moveTouch .eventCount - moveTouch .handledCount) != 0) {
                    Objects.requireNonNull(host.renderContext.elementMode);
                }
            }
        }


        @Override
    public void show (BaseTouchHandler prev) {
        super.show(prev);
        // On every entry, the step counter and render globals go back to their start values, and a
        // redraw is requested.
        host.stepCounter = 0;
        RenderState.pitch = 1.0F;
        RenderState.drawMode = 0;
        RenderFlags.needsRedraw = true;
        RenderFlags.pickMode = 1;
        RenderState.savedTime = RenderState.defaultTime;
        RenderState.savedMatrix = RenderState.perspectiveMatrix;

        final ModelScreen h = host;
        View v = h.appContext.rootView;

        // The root view may not exist yet; view 33 is shown only if it exists and is not already
        // visible.
        if(v != null) {
            v = h.appContext.rootView.findViewById(33);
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
