/*
 * Drives the project menu under Robolectric with the same clicks a user makes, starting each test
 * from a fresh AppStart launch. One test adds a project through the Add dialog and checks that it
 * becomes the open scene. The other reopens the open project, flips the grid box in the settings
 * and saves, then reads the saved file back from disk.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import app.files.DatabaseHolder;
import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class ProjectMenuJobTest {
    @After
    public void tearDown() {
        // Runs after every test so that the next launch starts from the statics AppStart resets,
        // not from the previous test's app state.
        AppStart.clearStatics();
    }

    /** Back from the main state opens the menu, as the user reaches it. */
    private static ModelScreen.MenuState openMenu(aMain activity) {
        View back = new View(activity);
        back.setId(270);
        // The view carries only id 270, and glView.onClick receives it as the toolbar would. The
        // cast below fails unless the click left the renderer in MenuState.
        activity.glView.onClick(back);
        return (ModelScreen.MenuState) activity.renderer.currentState;
    }

    @Test
    public void projectsAddCreatesAndOpensANamedProject() throws Exception {
        aMain activity = AppStart.launch(null).get();
        openMenu(activity).menuView.findViewById(R.id.btn_projects).performClick();
        assertTrue(activity.renderer.currentState instanceof ProjectMenu);

        ((ProjectMenu) activity.renderer.currentState).root.findViewById(R.id.btn_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog is confirmed without typing, so the project takes the default name the dialog
        // offers, which the asserts expect to start with Project_.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The always-true condition only gives queued main-thread work a turn, so the posted
        // button action has run before the asserts.
        AppStart.waitFor(() -> true);

        // Parameter 82 has to hold the new project's name, the same string as the scene that was
        // opened.
        String name = DatabaseHolder.getParamString(82);
        assertTrue(name.startsWith("Project_"));
        assertEquals(name, Scene.instance.sceneName);
    }

    @Test
    public void openedProjectIsSavedBackIntoItsOwnFile() throws Exception {
        aMain activity = AppStart.launch(null).get();
        String name = Scene.instance.sceneName;
        // The old Scene object is kept so that the wait below can tell when Open has put a new one
        // in its place.
        Scene before = Scene.instance;
        openMenu(activity).menuView.findViewById(R.id.btn_projects).performClick();
        // the open project's row is preselected; Open loads it again
        ((ProjectMenu) activity.renderer.currentState).root.findViewById(R.id.btn_open).performClick();
        // Waiting for a different Scene instance as well as idleness shows that the project was
        // actually loaded again, not just left open.
        AppStart.waitFor(() -> Scene.instance != before && AppStart.appIdle());
        assertEquals(name, Scene.instance.sceneName);

        openMenu(activity).menuView.findViewById(R.id.btn_setting_menu).performClick();
        CheckBox grid = activity.overlayLayout.findViewById(R.id.chk_ShowGrid);
        boolean shown = grid.isChecked();
        // The click toggles the grid box, so every later check expects the opposite of the state
        // read just before it.
        grid.performClick();
        // back to the menu, which reopens the settings with the box as it was left
        openMenu(activity).menuView.findViewById(R.id.btn_setting_menu).performClick();
        assertEquals(!shown, ((CheckBox) activity.overlayLayout.findViewById(R.id.chk_ShowGrid)).isChecked());
        View save = new View(activity);
        save.setId(554); // Clear&Save
        activity.glView.onClick(save);
        // Id 554 triggers the save, and waiting for idle lets the write finish before the file is
        // read from disk.
        AppStart.waitFor(AppStart::appIdle);

        File dir = new File(activity.getFilesDir(), "projects");
        // The project is loaded from its bare name under files/projects, and its cullEnabled must
        // equal the toggled grid box.
        assertEquals(!shown, aMain.loadScene(activity, new File(dir, name).getPath(), false).cullEnabled);
        // No file with the .3dm extension may be written, because the project lives under its name
        // alone.
        assertFalse(new File(dir, name + ".3dm").exists());
    }
}
