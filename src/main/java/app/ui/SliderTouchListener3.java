/*
 * Dragging on the button changes the current actor part's mode in whole steps; without a player,
 * every touch is consumed and ignored.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;

import app.tasks.MeshEditOps;

/** Accumulates drag distance into the mode (0..100) of the current actor part. */
public final class SliderTouchListener3 implements View.OnTouchListener {
    public float accumulator;
    public final ActorSettingPage owner;
    public final float[] lastPoint;

    public SliderTouchListener3(ActorSettingPage owner) {
        this.owner = owner;
        this.lastPoint = new float[] {0,0};
        this.accumulator = 0;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.player == null)
            return true;


        MeshEditOps.recordTouch(lastPoint, event);

        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Drag is scaled by 0.02 and summed. Once the total exceeds 1 in size, its truncated
            // whole part is the step, so 1.4 gives +1 and -2.7 gives -2.
            accumulator += MeshEditOps.touchDelta(lastPoint,event, 0.02f);

            if(Math.abs(accumulator) > 1)
            {
                int i = (int)accumulator;
                int n = owner.currentPart.mode + i;

                // The total is cleared before the range check, so a step that would leave 0..100
                // is thrown away rather than carried over.
                accumulator = 0;

                if (n < 0)
                    return true;
                if (n > 100)
                    return true;

                // From mode 50, a step of -2 stores 48 and shows it on the button.
                owner.currentPart.mode = n;
                Button btn = (Button)v;
                float scale = GeometryUtils.resultX;
                btn.setText("" + n);
                SoundManager.playWithPan(8,0.05f,1.3f);
                int mode = owner.currentPart.mode;
            }
        }
        // Returning true on every event keeps the following touch events coming to this listener.
        return true;
    }
}
