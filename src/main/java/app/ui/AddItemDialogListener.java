/*
 * Handles the confirm button of a dialog that names a new group: it appends an ActionScope
 * carrying the typed text to the scene's group list, starts the owner's route at that group's
 * index, then dismisses the dialog and asks the host view for a redraw.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.geometry.GeometryUtils;
import app.nav.ActionScope;
import app.scene.Scene;

import java.util.Objects;

public final class AddItemDialogListener implements DialogInterface.OnClickListener {

    public final EpisodeListScreen owner;
    public final EditText editText;

    public AddItemDialogListener(EpisodeListScreen owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int w) {
        EpisodeListScreen owner = this.owner;
        EditText editText = this.editText;
        Objects.requireNonNull(owner);
        Scene instance = Scene.instance;

        // The list size taken before the add is the index the new group will get: with three
        // groups the new one lands at index 3, which is the value routed to.
        int size = instance.groups.size();
        instance.nextId = size;

        ActionScope state = new ActionScope();
        String cur = GeometryUtils.getEditTextText(editText);
        state.name = cur;

        Scene.instance.groups.add(state);
        Scene.instance.nextId = size;

        owner.startRouteAt(size);
        dialog.dismiss();
        owner.host.uiBinding.requestRender();
    }
}
