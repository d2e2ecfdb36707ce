package listeners;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it is set on (the help screen's close button).
 */
public final class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
