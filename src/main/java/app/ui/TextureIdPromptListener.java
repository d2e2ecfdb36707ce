/*
 * Click listener that, on the fifth click, opens a dialog asking for a texture id prefilled with
 * -10.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.mesh3.ViewHelper;

public final class TextureIdPromptListener implements View.OnClickListener {
    /**
     * Counts clicks for the life of the listener and is never reset here.
     */
    public int clickCount = 0;
    public final ListController listScreen;
    /** The same list, as the dialog's buttons read it. */
    public final ListController owner;

    public TextureIdPromptListener(ListController unitListScreen) {
        this.listScreen = unitListScreen;
        // Both fields hold the same list controller.
        this.owner = unitListScreen;
    }

    @Override
    public void onClick(View view) {
        int count = this.clickCount + 1;
        this.clickCount = count;
        // Equality, not a threshold: only the fifth click opens the dialog, and the sixth and
        // later clicks do nothing.
        if (count == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.listScreen.screen.activity);
            builder.setTitle("Enter BildIn TextureID");
            EditText createEditText = ViewHelper.createEditText(this.listScreen.screen.activity);
            createEditText.setText("-10");
            builder.setView(createEditText);
            builder.setPositiveButton("Ok", new IntInputDialogListener(this, createEditText));
            builder.setNegativeButton("Cancel", new CancelClickListener3(this));
            builder.show();
        }
    }
}
