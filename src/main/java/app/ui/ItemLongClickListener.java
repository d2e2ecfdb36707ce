/*
 * Long-press handler for a ProjectMenu AdapterView that opens a control dialog over any item. The
 * dialog's restore button is wired to PosNameDialogListener and its delete button to
 * app.listeners.DispatchClickListener with kind 6.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.listeners.DispatchClickListener;

import java.util.Objects;

// Shows the item control dialog on long press.
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ProjectMenu host;

    public ItemLongClickListener(ProjectMenu host) {
        this.host = host;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        ProjectMenu host = this.host;
        Objects.requireNonNull(host);

        Dialog dialog = new Dialog(host.host.activity);
        dialog.setContentView(R.layout.dialog_itemcontrol);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);

        // ColorDrawable(0) is a fully transparent color, so only the layout's own drawing shows
        // around the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Button restoreBtn = dialog.findViewById(R.id.btn_restoreAutoBackUp);
        restoreBtn.setOnClickListener(new PosNameDialogListener(host, dialog));
        Button deleteBtn = dialog.findViewById(R.id.btn_delete);
        deleteBtn.setOnClickListener((new DispatchClickListener(dialog, 6)));
        dialog.show();
        // Returning true consumes the long press, so the item's normal click does not follow.
        return true;
    }
}
