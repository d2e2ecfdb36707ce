/*
 * Forwards every check change of the box it is attached to into AppDialogs.applyCheckFlags, along
 * with both fixed checkboxes and the shared list. It ignores which button fired and its new state,
 * so all the flag logic lives in that method.
 */
package app.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBoxA;
    public final CheckBox checkBoxB;
    public final ArrayList list;

    public CheckedListener(CheckBox checkBoxA, CheckBox checkBoxB, ArrayList list) {
        this.checkBoxA = checkBoxA;
        this.checkBoxB = checkBoxB;
        this.list = list;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppDialogs.applyCheckFlags(this.checkBoxA, this.checkBoxB, this.list);
    }
}
