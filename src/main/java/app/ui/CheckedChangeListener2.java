/*
 * Mirrors a checkbox into a numeric setting, with checked stored as 1 and unchecked as 0; the kind
 * given at construction picks which field receives it.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    public final BaseTouchHandler target;

    /**
     * Fixed at construction and read on every change; it must agree with the concrete type of
     * target.
     */
    public final int kind;

    public CheckedChangeListener2(BaseTouchHandler screen, int kind) {
        this.kind=kind;
        this.target = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch(this.kind)
        {
            // Kind 0 requires a MechanicSettings target. Any other kind requires a
            // SettingsPanel, otherwise the cast throws.
            case 0:
                ((MechanicSettings)this.target).setting.mode = isChecked ? 1 : 0;
                break;
            default:
                ((SettingsPanel) this.target).values[0] = isChecked ? 1.0f : 0.0f;
        }

    }

}
