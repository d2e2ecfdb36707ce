/*
 * Touch handler that drags the third component of the owner's setting vector, showing the new
 * value on the touched button and clicking audibly as it changes.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;

public final class TouchDragListener implements View.OnTouchListener {
    public final MechanicSettings owner;
    public final float[] touchPoint;
    public float lastValue;
    public float dragValue;

@Override
public boolean onTouch(View view, MotionEvent motionEvent)
{
    MeshEditOps.recordTouch(touchPoint, motionEvent);
    // Every event is recorded and consumed, but only moves change
    // the value.
    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
    {
        // The value touchDelta returns for this move is added to the stored component, e.g. a
        // stored 0.40 and a result of 0.02 give 0.42.
        dragValue = MeshEditOps.touchDelta(touchPoint, motionEvent, 5e-05F);
        float[] values = owner.setting.vector;
        dragValue = dragValue + values[2];
        // A result past plus or minus 1 is discarded and the stored value stays as it was, so the
        // component stays within -1 to 1 inclusive.
        if (dragValue > 1.0f)
            return true;
        if (dragValue < -1.0f)
            return true;
        values[2] = dragValue;
        Button button = (Button) view;
        button.setText(androidx.activity.result.a_2.a("").append(GeometryUtils.truncate2(dragValue)).toString());
        // play a click only once the value has moved noticeably
        if (Math.abs(lastValue - dragValue) > 0.005f)
        {
            SoundManager.playWithPan(8, 0.05f, 1.3f);
            // lastValue moves only when a click plays, so small moves add up until together they
            // pass 0.005.
            lastValue = dragValue;
        }
    }
    return true;
}

    public TouchDragListener(MechanicSettings panel) {
        this.owner = panel;
        this.touchPoint = new float[]{0.0f, 0.0f};
        this.dragValue = 0.0f;
    }
}
