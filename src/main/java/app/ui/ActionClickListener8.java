/*
 * Click handler whose behavior is fixed by a kind code given at construction: kind 0 passes -8 to
 * the owner's addExample, and every other kind plays sound 8, applies the current edit mode's
 * material to the host's current object and then pauses the panel's scene.
 */
package app.ui;

import android.view.View;

import app.files.SoundManager;
import app.tasks.EditMode;
import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

/**
 * Kind 0 expects a ListController owner. Any other kind expects a UvSelectScreen and throws
 * ClassCastException otherwise.
 */
public final class ActionClickListener8 implements View.OnClickListener {
    public final BaseTouchHandler owner;
    public final int kind;

@Override
public void onClick(View view)
{
    switch (kind)
    {
        case 0:
            ((ListController) owner).addExample(-8);
            break;
        default:
            UvSelectScreen panel = (UvSelectScreen) owner;
            Objects.requireNonNull(panel);
            aMain aMain = panel.host.activity;
            SoundManager.playSound(8);
            EditMode mode = EditMode.currentMode;
            mode.applyMaterial(panel.host.currentObject());
            panel.pauseScene(); 
    }
}
    

    public ActionClickListener8(BaseTouchHandler obj, int n) {
        this.kind = n;
        this.owner = obj;
    }
}
