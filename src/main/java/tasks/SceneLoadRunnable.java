/*
 * Acts on the main activity with a string, chosen by mode. Mode 0 imports the named file through
 * importFile with false. Any other mode pushes a MusicListState for that name onto the renderer,
 * unless the current state is already a MusicListState.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;

import app.ui.BaseTouchHandler;
import app.ui.ModelScreen;
import app.ui.MusicListState;

public final class SceneLoadRunnable implements Runnable {

    public final aMain main;
    public final String text;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0 :
            {
                final aMain host = main;
                final String lastMessage = text;
                final int query = aMain.operationCount;
                host.importFile(lastMessage, false);
            } return;
            default :
            {
                final aMain context = main;
                final String fileName = text;
                final ModelScreen screen = context.renderer;
                // Holding the renderer's lock keeps the state check and the push together with
                // respect to other code synchronized on the same renderer.
                synchronized (screen) {
                    BaseTouchHandler state = screen.currentState;
                    if (state == null || state.getClass() != MusicListState.class) {
                        MusicListState musicState = new MusicListState(screen, fileName, null);
                        screen.pushState((BaseTouchHandler) musicState, true);
                    }
                }
            } return;
        }
    }

    public SceneLoadRunnable(aMain _main, String _text, int _mode) {
        mode = _mode;
        main = _main;
        text = _text;
    }
}
