/*
 * Passes a click to the mesh list adapter's owner as onRowSelected, using the integer fixed at
 * construction; the clicked view is ignored.
 */
package app.ui;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final MeshListAdapter owner;
    public final int mode;

    @Override
    public final void onClick(View view) {
        this.owner.owner.onRowSelected(this.mode);
    }

    public RowClickListener(MeshListAdapter meshListAdapter, int string) {
        super();
        this.owner = meshListAdapter;
        this.mode = string;
    }
}
