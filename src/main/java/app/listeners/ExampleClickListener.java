package app.listeners;

import android.view.View;

import app.files.SoundManager;
import app.ui.ListController;

/**
 * The material list's first example button (kind 2): adds built-in texture -1, as the other
 * example buttons add -2, -3, -6 and -8.
 */
public final class ExampleClickListener implements View.OnClickListener {
    public final ListController owner;
    public final int kind;

    public ExampleClickListener(ListController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SoundManager.playSound(8);
        owner.addExample(-1);
    }
}
