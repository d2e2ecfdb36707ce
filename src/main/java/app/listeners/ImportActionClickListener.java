/*
 * Runs one of five click actions picked by the mode. It can accept the import screen with
 * RESULT_OK and close it, or open a picker for any file type with request code 3. It can save a UV
 * image's state and pass -90 to resizeOrRotateImage. It can apply the route editor's action to the
 * first selected joint and close the editor, or push a new music list state onto the model screen.
 */
package app.listeners;

import android.view.View;

import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import app.files.SoundManager;
import app.ui.ActorListScreen;
import app.ui.ModelScreen;
import app.ui.MusicListState;
import app.ui.RouteEditor;
import app.ui.UvSelectScreen;

public final class ImportActionClickListener implements View.OnClickListener {
    private final int mode;
    private final Object target;

    public ImportActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ActivityImportFile importFile = (ActivityImportFile) this.target;
                String projectName = ActivityImportFile.updateProjectName;
                importFile.setResult(ActivityImportFile.RESULT_OK);
                importFile.closeActivity();
                return;
            }
            case 1:
                aMain.startPhotoPicker(((ActorListScreen) this.target).host.main, 3, "*/*");
                return;
            case 2: {
                UvSelectScreen uvSelectScreen = (UvSelectScreen) this.target;
                SoundManager.playSound(8);
                // State is saved before the image changes, as on the +90 path in
                // SwitchClickListener. The 0.75 path in DispatchClickListener does not save it.
                uvSelectScreen.saveState();
                uvSelectScreen.resizeOrRotateImage(-90.0f);
                return;
            }
            case 3: {
                RouteEditor routeEditor = (RouteEditor) this.target;
                SoundManager.playSound(8);
                // Passes the first selected joint, where the matching button in
                // SwitchClickListener passes Joint.EMPTY. Both close the editor afterwards.
                routeEditor.action.apply(routeEditor.route.getFirstSelectedJoint());
                routeEditor.close();
                return;
            }
            default: {
                ModelScreen screen = ((ModelScreen.MenuState) this.target).screen;
                screen.pushState(new MusicListState(screen, "", null), true);
                return;
            }
        }
    }
}
