/*
 * Shared checkbox listener that copies the checked state into the static UvSelectScreen.useAria
 * flag.
 */
package app.ui;

import android.widget.CompoundButton;

public final class StatusCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final StatusCheckListener INSTANCE = new StatusCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UvSelectScreen.useAria = isChecked;
    }
}
