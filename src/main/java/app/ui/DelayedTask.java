/*
 * Deferred action whose kind picks what run does. Kind 0 tells a pick callback's host to select
 * the target numbered by argument. Any other kind treats argument as a string resource id, logs
 * its text and shows it as a short toast.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import app.geometry.GeometryUtils;

public final class DelayedTask implements Runnable
{

    public final Object target;
    public final int argument;
    public final int kind;

    public DelayedTask(Object target, int argument, int kind)
    {
        this.kind = kind;this.target = target;this.argument = argument;
    }

    @Override
    public final void run()
    {
        switch(kind){
        case 0:
            PickAtPointTool.Callback callback = (PickAtPointTool.Callback) target;
            callback.owner.host.selectTarget(argument, true);
            return;
        default:
            int cnt = argument;
            Activity act = (Activity) this.target;

            try {
                // Any failure, such as an unknown resource id, is swallowed, and the toast is
                // skipped once the activity is finishing.
                GeometryUtils.logError(act.getResources().getString(cnt));
                if (!act.isFinishing())
                    Toast.makeText(act, cnt, Toast.LENGTH_SHORT).show();
            } catch(Exception ex){
                // ignored
            }
            return;
        }
    }
}
