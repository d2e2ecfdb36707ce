/*
 * Checked-state listener that calls AppDialogs.applyCheckFlags with the two boxes and the item
 * list captured at construction.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

// Re-applies the check flags whenever a box changes.
public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {

    public final CheckBox first;
    public final CheckBox second;
    public final ArrayList items;

    public CheckBoxSyncListener(CheckBox first, CheckBox second,
                                 ArrayList items) {
        this.first = first;
        this.second = second;
        this.items = items;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean selected) {
        // The changed view and its new state are ignored, so the call sees only the captured boxes
        // and items.
        AppDialogs.applyCheckFlags(first, second, items);
    }
}
