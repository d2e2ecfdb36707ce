/*
 * On each click plays a sound and rebuilds FaceCutEqualMode's face copies from its static X and Y
 * cut counts, passing whether the panel's save-UV checkbox is ticked at that moment.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import app.files.SoundManager;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

public final class SaveUvClickListener implements View.OnClickListener {
    public final FaceCutEqualMode owner;

    public SaveUvClickListener(FaceCutEqualMode faceCutEqualMode) {
        this.owner = faceCutEqualMode;
    }

    @Override
    public void onClick(View v) {
        final CheckBox chkSaveUV = owner.panel.findViewById(R.id.chk_saveUV);
        SoundManager.playSound(1);
        aMain a3d = owner.owner.activity;
        FaceCutEqualMode.buildCopies(FaceCutEqualMode.cutsX, FaceCutEqualMode.cutsY, chkSaveUV.isChecked());
    }
}
