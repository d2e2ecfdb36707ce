/*
 * Runs one of five click actions picked by the mode. It can start the import, or count a click on
 * the ad dialog and show its unit id from index 33 on. It can save a UV image's state and pass +90
 * to resizeOrRotateImage. It can apply the route editor's action with Joint.EMPTY and close the
 * editor, or push the model screen's existing info panel state.
 */
package app.listeners;

import android.view.View;

import app.ads.ErrorReporter;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.path.Joint;
import app.ui.AdsDialogController;
import app.ui.ModelScreen;
import app.ui.RouteEditor;
import app.ui.UvSelectScreen;

import com.solrifen.a3dmappro.activists.ActivityImportFile;

public final class SwitchClickListener implements View.OnClickListener {
    private final int mode;
    private final Object target;

    public SwitchClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ActivityImportFile importFile = (ActivityImportFile) this.target;
                String projectName = ActivityImportFile.updateProjectName;
                importFile.startImport();
                return;
            }
            case 1: {
                AdsDialogController adsDialogController = (AdsDialogController) this.target;
                Runnable pending = AdsDialogController.callback;
                // clickCount rises before the substring call. If the id is shorter than 33
                // characters, substring throws, and the error goes to ErrorReporter with the tag
                // MY_ERROR.
                try {
                    adsDialogController.clickCount++;
                    GeometryUtils.showMessageOnUi(adsDialogController.host.activity, AdsDialogController.adUnitId.substring(33), 0);
                } catch (Exception e) {
                    ErrorReporter.report(e, androidx.activity.result.a_2.a(""), "MY_ERROR");
                }
                return;
            }
            case 2: {
                UvSelectScreen uvSelectScreen = (UvSelectScreen) this.target;
                SoundManager.playSound(8);
                uvSelectScreen.saveState();
                uvSelectScreen.resizeOrRotateImage(90.0f);
                return;
            }
            case 3: {
                RouteEditor routeEditor = (RouteEditor) this.target;
                SoundManager.playSound(8);
                // Joint.EMPTY is passed instead of a selected joint, so the action gets no real
                // joint before the editor closes.
                routeEditor.action.apply(Joint.EMPTY);
                routeEditor.close();
                return;
            }
            default: {
                ModelScreen screen = ((ModelScreen.MenuState) this.target).screen;
                // Reuses the screen's stored infoPanelState instead of building a new state,
                // unlike the music list path.
                screen.pushState(screen.infoPanelState, true);
                return;
            }
        }
    }
}
