/*
 * Initial-state tool that, on select, passes the pointer's screen position and a callback to the
 * host's runInBackground; the callback's handle posts a DelayedTask with the returned int and kind
 * 0 to the UI thread.
 */
package app.ui;

import app.render.EmptyRunnable;

public class PickAtPointTool extends InitialState {
    public PickAtPointTool(ModelScreen state) {
        super(state);
    }

    /** The pick of onSelect; DelayedTask reaches this state through it. */
    public class Callback extends EmptyRunnable {
        public final PickAtPointTool owner = PickAtPointTool.this;
    }

    @Override
    public void onSelect() {
        this.host.runInBackground((int) this.host.lastMotionEvent.getX( ModelScreen.pointerIndex), (int) this.host.lastMotionEvent.getY( ModelScreen.pointerIndex), new Callback() {


            @Override
            public void handle(int i1) {
                // This is the anonymous callback, not the tool; DelayedTask receives it with the
                // result and kind 0 and runs on the UI thread.
                PickAtPointTool.this.host.mainActivity.runOnUiThread(new DelayedTask( this, i1,  0));
            }
        });
    }
}
