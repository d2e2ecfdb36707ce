/*
 * Handles a dialog button press by deleting the weapon at the stored index and then reloading the
 * fragment's list with -1.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final WeaponsFragment owner;
    public final int index;

    public DialogChoiceListener(WeaponsFragment fragment, int itemIndex) {
        owner = fragment;
        index = itemIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        WeaponsFragment weaponsFragment = owner;
        int itemIndex = index;
        // Deletion runs before the reload so the refreshed list no longer includes the removed
        // weapon; the which argument is ignored.
        weaponsFragment.deleteWeapon(weaponsFragment.host.mainActivity, itemIndex);
        weaponsFragment.reloadList(-1);
    }
}
