/*
 * Turns drags on a button into changes of the page actor's attackRange, shown on the button and in
 * the title under the speed-run label. Every touch is recorded; on move events a delta scaled by
 * 1.5e-4 is taken and added to the current range. Nothing happens when the page has no actor.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.tasks.MeshEditOps;
import com.solrifen.a3dmappro.R;

public final class SpeedTouchListener3 implements View.OnTouchListener {
    public final ActorSettingPage owner;
    public float lastValue;
    public float currentValue;
    public final float[] touchPos;

    public SpeedTouchListener3(ActorSettingPage actorSettingPage) {
        this.owner = actorSettingPage;
        this.touchPos = new float[]{0, 0};
        currentValue = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.actor != null) {
            MeshEditOps.recordTouch(touchPos, event);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                currentValue = MeshEditOps.touchDelta(touchPos, event, 1.5e-4f);
                currentValue += owner.actor.attackRange;
                // Results below 0.001 are dropped and the range is left as it was, so it never
                // falls under that floor.
                if (currentValue < 0.001f) return true;
                owner.actor.attackRange = currentValue;
                Button btn = (Button) v;
                btn.setText("" + GeometryUtils.truncate2(currentValue));
                owner.settingTitleView.setText(owner.loadString(R.string.speedrun) + ":\n" + GeometryUtils.truncate2(currentValue));
                // A tick sounds only after the value moves more than 0.005 from the last tick,
                // e.g. 0.500 to 0.504 is silent, 0.506 plays.
                if (Math.abs(lastValue - currentValue) > 5e-3f) {
                    SoundManager.playWithPan(8, 5e-2f, 1.3f);
                    lastValue = currentValue;
                }
            }
        }
        // Every touch is consumed, with or without an actor.
        return true;
    }
}
