/*
 * Runnable that, for kind 0, selects the current unit edit level on an aMain and pushes a
 * LibraryFragment state onto its renderer unless one is already current. Any other kind rebuilds
 * wires through RopeEditor for a WireEditor's host activity.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

import app.ui.BaseTouchHandler;
import app.ui.LibraryFragment;
import app.ui.ModelScreen;
import app.ui.WireEditor;
import app.mesh3.RopeEditor;
import app.tasks.EditMode;

public final class ReleaseAudioTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReleaseAudioTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final aMain activity = (aMain) target;
                int operationCount = aMain.operationCount;
                activity.selectLevel(EditMode.unitMode, false);
                final ModelScreen renderer = activity.renderer;
                // Locking the renderer keeps the state check and pushState together, so two runs
                // of this task cannot both push a LibraryFragment.
                synchronized (renderer) {

                    BaseTouchHandler currentState = renderer.currentState;
                    // The class is compared exactly, so a subclass of LibraryFragment as the
                    // current state still causes a new push.
                    if (currentState == null || currentState.getClass() != LibraryFragment.class) {
                        final LibraryFragment state = new LibraryFragment(renderer);
                        renderer.pushState(state, true);
                    }
                }
                break;
            default:
                final WireEditor wireEditor = (WireEditor) target;
                Objects.requireNonNull(wireEditor);
                RopeEditor.instance.rebuildWires(wireEditor.host.activity);
                break;
        }
    }
}
