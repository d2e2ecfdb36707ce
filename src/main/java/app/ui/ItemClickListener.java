/*
 * Passes a click to the adapter's owner as onItemSelected, using the integer fixed at
 * construction; the clicked view is ignored.
 */
package app.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final LibraryListAdapter owner;
    public final int mode;

    @Override
    public final void onClick(View view) {
        this.owner.owner.onItemSelected(this.mode);
    }

    public ItemClickListener(LibraryListAdapter libraryListAdapter, int string) {
        super();
        this.owner = libraryListAdapter;
        this.mode = string;
    }
}
