/*
 * Shared click listener that only writes an info line to the log on each click and changes no
 * state.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class ClickLogListener implements View.OnClickListener {
    public static final ClickLogListener instance = new ClickLogListener();

    @Override public void onClick(View v) {
        Log.i("564.0", "next anima event Off");
    }
}
