package app.ui;

import android.content.DialogInterface;

import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

import app.files.SoundManager;

/**
 * Mode 0 needs a ListController owner and any other mode a ProjectMenu. A different owner type
 * fails the cast.
 */
public final class PhotoPickDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseTouchHandler owner;

    public PhotoPickDialogListener(BaseTouchHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (mode) {
            case 0: {
                ListController screen = (ListController) owner;
                Objects.requireNonNull(screen);
                // Mode 0 neither dismisses nor cancels the dialog here.
                SoundManager.playSound(8);
                aMain.startPhotoPicker(screen.host.activity, 7022, "image/*");
                break;
            }

            default: {
                ProjectMenu menu = (ProjectMenu) owner;
                Objects.requireNonNull(menu);
                dialog.dismiss();
                menu.host.uiBinding.requestRender();
                break;
            }
        }
    }
}
