/*
 * Copies a compound button's checked state into UvSelectScreen.snapToGrid through one shared
 * listener instance.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public static final CheckedToggleListener INSTANCE = new CheckedToggleListener();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        UvSelectScreen.snapToGrid = isChecked;
    }
}
