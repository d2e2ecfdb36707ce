/*
 * Each time the bound check box changes, its new checked state is copied into the looping flag of
 * the owning page's current part.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

    public final ActorSettingPage owner;
    public CheckBoxListener(ActorSettingPage pageDialog)
    {
        owner = pageDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        owner.currentPart.looping = isChecked;
    }
}
