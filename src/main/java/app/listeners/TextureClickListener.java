package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.ui.ListController;
import app.ui.PhotoPickDialogListener;

/**
 * The material list's texture button (kind 3): for the checked material, asks to pick a new
 * image; PhotoPickDialogListener kind 0 opens the picker (request 7022), and
 * ListController.onMediaSelected then gives the checked material the new name and image.
 */
public final class TextureClickListener implements View.OnClickListener {
    public final ListController owner;
    public final int kind;

    public TextureClickListener(ListController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SoundManager.playSound(8);
        if (owner.getCheckedPosition() < 0) {
            owner.showMessage(R.string.pleaseselect1material);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.host.activity);
        builder.setTitle(R.string.user_texture);
        builder.setPositiveButton("Ok", new PhotoPickDialogListener(owner, 0));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
