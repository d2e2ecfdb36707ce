package app.listeners;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.ui.ListController;

/**
 * The material list's add button (kind 3): picks an image; the result comes back to
 * ListController.onMediaSelected as request 7030, which adds it as a new material.
 */
public final class AddClickListener implements View.OnClickListener {
    public final ListController owner;
    public final int kind;

    public AddClickListener(ListController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SoundManager.playSound(8);
        aMain.startPhotoPicker(owner.host.activity, 7030, "image/*");
    }
}
