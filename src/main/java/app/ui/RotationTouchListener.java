/*
 * Each move event adds scaled drag distance to a running total. Every 0.1 of total steps the
 * owner's limit by 0.1 units, updates the button text and plays a click.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.geometry.GeometryUtils;
import app.files.SoundManager;
import app.nav.GraphNode;
import app.tasks.MeshEditOps;

/**
 * Adjusts the node's limit (stored in thousandths, shown between 0.1 and 100) by dragging on the button.
 */
public final class RotationTouchListener implements View.OnTouchListener {
    public float accumulated;
    public final GraphNode owner;
    public final float[] lastPoint;

    public RotationTouchListener(GraphNode owner) {
        this.owner = owner;
        this.lastPoint = new float[] {0,0};
        this.accumulated = 0;
    }

    public boolean onTouch(View v, MotionEvent event) {
        MeshEditOps.recordTouch(lastPoint, event);
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            accumulated += MeshEditOps.touchDelta(lastPoint, event, 0.005f);

            if(Math.abs(accumulated) > 0.1f)
            {
                // limit holds thousandths: 5000 gives 5.0, and a positive step gives 5.1, which is
                // stored back as 5100 with the cast truncating.
                float speed = owner.limit * 0.001f;

                speed += 0.1f * Math.signum(accumulated);

                // At a bound the step is dropped, the total cleared and the sound played with
                // other parameters.
                if ((speed > 100 && accumulated > 0) || (speed < 0.1f && accumulated < 0))
                {
                    accumulated = 0;
                    SoundManager.playWithPan(8,0.2f,0.7f);
                    return true;
                }

                // Only one step is used per event and the remainder keeps its sign, so 0.13
                // becomes 0.03 and -0.25 becomes -0.15.
                accumulated = (Math.abs(accumulated) - 0.1f) * Math.signum(accumulated);

                owner.limit = (int) (speed * 1000);
                Button btn = (Button)v;
                btn.setText("" + GeometryUtils.truncate1(speed));
                SoundManager.playWithPan(8,0.05f,1.3f);
            }

        }
        return true;
    }
}
