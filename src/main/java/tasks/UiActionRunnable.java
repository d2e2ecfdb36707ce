/*
 * Runs one renderer action on an activity, chosen by mode. Mode 0 shows the error state and
 * resets. Mode 1 reloads the weapons list from 0 when a WeaponsFragment is the current state, and
 * opens the group state otherwise. Any other mode rebuilds wires through RopeEditor.instance.
 */
package tasks;

import android.app.Activity;

import com.solrifen.a3dmappro.aMain;

import app.mesh3.RopeEditor;
import app.ui.WeaponsFragment;

public final class UiActionRunnable implements Runnable {

    public final Activity activity;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0 :
            {
                ((aMain) activity).renderer.showErrorAndReset();
            } return;
            case 1 :
            {
                final aMain main = (aMain) activity;
                if (main.renderer.currentState.getClass() == WeaponsFragment.class) {
                    WeaponsFragment fragment = (WeaponsFragment) main.renderer.currentState;
                    fragment.reloadList(0);
                }
                else {
                    main.renderer.openGroupState();
                }
            } return;
        }
        RopeEditor.instance.rebuildWires(activity);
    }

    public UiActionRunnable(Activity act, int _mode) {
        mode = _mode;
        activity = act;
    }
}
