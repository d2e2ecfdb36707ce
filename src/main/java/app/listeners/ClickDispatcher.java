package app.listeners;

import android.view.View;

import app.files.SoundManager;
import app.scene.Scene;
import app.tasks.EditMode;
import app.ui.HiddenManagerPage;

import com.solrifen.a3dmappro.aMain;

/**
 * Click listener of the hidden-items page; kind 4 inverts the selection, as the overlay's
 * "Inverse" button does.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickDispatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        HiddenManagerPage page = (HiddenManagerPage) owner;
        SoundManager.playSound(8);
        EditMode.currentMode.invertSelection(page.host.activity);
        aMain.applyScene(Scene.instance);
    }
}
