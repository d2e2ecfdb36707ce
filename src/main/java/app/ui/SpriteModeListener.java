/*
 * Writes the sprite-mode spinner's position into the owner setting's angleStep. It ignores the
 * first selection event after construction, which Android fires when the spinner is first laid
 * out.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import app.mesh3.ViewHelper;

public final class SpriteModeListener implements AdapterView.OnItemSelectedListener {
    public final MechanicSettings owner;
    public boolean skipFirst;

    public SpriteModeListener(MechanicSettings owner) {
        this.owner = owner;
        skipFirst = false;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Пропустить первое автоматическое событие
        if (!skipFirst) {
            skipFirst = true;
            return;
        }

        // Reads the position from the spinner in owner.rootView rather than using the position
        // argument.
        int selectedPosition = ViewHelper.getSpinnerPosition(owner.rootView, R.id.spn_spriteMode);
        owner.setting.angleStep = selectedPosition;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
