/*
 * Tests the Projects screen end to end under Robolectric, each test starting from a fresh launch
 * and reaching the screen through openProjects. openProjects first waits for the save that Back
 * makes, so the open project's file exists before any button is pressed. The tests then press the
 * screen's buttons or its list rows. They check both the files under projectsDir and the app
 * state: the scene name, the selected name and parameter 82. Dialog buttons are followed by a
 * wait, so the posted click runs before the asserts.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.files.DatabaseHolder;
import app.scene.Scene;

/** The Projects screen (Back -> menu -> Projects): backup and restore, rename, copy, delete and share. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsScreenJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        // The click goes to glView.onClick through a plain view that carries only the given id.
        activity.glView.onClick(b);
    }

    /** Back from the main screen saves the open project and shows the menu; its Projects button opens the screen. */
    private static ProjectMenu openProjects(aMain activity) throws InterruptedException {
        // The path is built by plain string concatenation, so projectsDir() must already end in a
        // separator.
        File saved = new File(activity.projectsDir() + Scene.instance.sceneName);
        click(activity, 270);
        // Without this wait the Projects button could be looked up while the save is still
        // running, before the menu state is set.
        AppStart.waitFor(() -> saved.exists() && AppStart.appIdle());
        ((ModelScreen.MenuState) activity.renderer.currentState).menuView.findViewById(R.id.btn_projects).performClick();
        return (ProjectMenu) activity.renderer.currentState;
    }

    /**
     * Scans the list's backing maps for a pos_name entry equal to name and returns the first
     * matching index. It returns -1 when no row matches, which the delete test uses to prove a row
     * is gone.
     */
    private static int rowOf(ProjectMenu projects, String name) {
        for (int i = 0; i < projects.items.size(); i++) {
            if (name.equals(projects.items.get(i).get("pos_name"))) {
                return i;
            }
        }
        return -1;
    }

    /** Back after ten minutes copies the saved project to backup_auto; a long press on it in Projects restores it under a new name. */
    @Test
    public void backAfterTenMinutesBacksUpAndProjectsRestoresTheBackup() throws Exception {
        aMain activity = AppStart.launch(null).get();
        String name = Scene.instance.sceneName;
        File saved = new File(activity.projectsDir() + name);
        click(activity, 270); // the first Back only saves: there is nothing to back up yet
        AppStart.waitFor(() -> saved.exists() && AppStart.appIdle());
        click(activity, 270); // the menu's Back returns to the main screen
        aMain.startMillis = System.currentTimeMillis() - 600001; // the clock the app compares: ten minutes since the start
        File backup = new File(activity.projectsDir() + "backup_auto/" + name + ".bak");
        ProjectMenu projects = openProjects(activity);
        // The backup must be a byte-for-byte copy of the file that the first Back saved.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(backup.toPath()));

        ListView list = projects.list;
        int row = rowOf(projects, name);
        // The row is selected first and then long-pressed, so the control dialog acts on that
        // project.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        Dialog control = ShadowDialog.getLatestDialog();
        control.findViewById(R.id.btn_restoreAutoBackUp).performClick();

        // Restore creates a new project and selects it, with a name that starts with the original
        // name followed by _res.
        String restored = projects.getSelectedName();
        assertTrue(restored, restored.startsWith(name + "_res"));
        // The restored project's file must hold exactly the backup's bytes.
        assertArrayEquals(Files.readAllBytes(backup.toPath()), Files.readAllBytes(new File(activity.projectsDir() + restored).toPath()));
    }

    @Test
    public void renameTheOpenProjectRenamesItsFileTheSceneAndTheLastProject() throws Exception {
        aMain activity = AppStart.launch(null).get();
        String name = Scene.instance.sceneName;
        ProjectMenu projects = openProjects(activity); // the open project is preselected
        projects.root.findViewById(R.id.btn_rename).performClick();
        // The rename dialog's view is its EditText, so setting its text here is the name a user
        // would type.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Castle");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> true); // the dialog posts its button to the main thread

        // A rename must move the file and update every holder of the name: the scene, parameter 82
        // and the screen's selection.
        assertFalse(new File(activity.projectsDir() + name).exists());
        assertTrue(new File(activity.projectsDir() + "Castle").exists());
        assertEquals("Castle", Scene.instance.sceneName);
        assertEquals("Castle", DatabaseHolder.getParamString(82));
        assertEquals("Castle", projects.getSelectedName());
    }

    @Test
    public void copyWritesCopyOfTheSelectedProjectAndListsIt() throws Exception {
        aMain activity = AppStart.launch(null).get();
        String name = Scene.instance.sceneName;
        ProjectMenu projects = openProjects(activity);
        // Copy uses no dialog and no wait here, so the test expects the file to exist as soon as
        // the click returns.
        projects.root.findViewById(R.id.btn_copy).performClick();

        // The copy gets the original name with copy_ in front of it.
        File copy = new File(activity.projectsDir() + "copy_" + name);
        assertArrayEquals(Files.readAllBytes(new File(activity.projectsDir() + name).toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(rowOf(projects, "copy_" + name) >= 0);
    }

    @Test
    public void deleteTheLastProjectRemovesItAndTheRowAboveBecomesTheLastProject() throws Exception {
        aMain activity = AppStart.launch(null).get();
        String name = Scene.instance.sceneName;
        // The second project is written straight to /projects/ with saveProject, which reports
        // success as a boolean.
        assertTrue(aMain.saveProject(activity, null, aMain.createScene("Aaa"), "/projects/", false)); // another project, listed first
        ProjectMenu projects = openProjects(activity);
        // Before the delete, parameter 82 still names the open project, which is the one about to
        // be removed.
        assertEquals(name, DatabaseHolder.getParamString(82));
        projects.root.findViewById(R.id.btn_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> true); // the dialog posts its button to the main thread

        assertFalse(new File(activity.projectsDir() + name).exists());
        assertEquals(-1, rowOf(projects, name));
        // After the delete both the selection and parameter 82 move to Aaa, the row left above the
        // deleted one.
        assertEquals("Aaa", projects.getSelectedName());
        assertEquals("Aaa", DatabaseHolder.getParamString(82));
    }

    @Test
    public void shareSavesTheSelectedProjectToSharedAndOffersItToAShareApp() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send"); // an app on the phone that takes files
        // An activity is registered for ACTION_SEND_MULTIPLE with category DEFAULT and any MIME
        // type, so the share has an app to offer.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        String name = Scene.instance.sceneName;
        ProjectMenu projects = openProjects(activity);
        while (shadowOf(activity).getNextStartedActivity() != null) ; // what the start opened (help)

        projects.root.findViewById(R.id.btn_share).performClick();
        // The wait ends only once an activity has started and the app is idle, so the shared file
        // is complete before it is checked.
        AppStart.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && AppStart.appIdle());
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        Uri shared = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // The file is offered through the app's content provider authority, not as a file path.
        assertEquals("com.solrifen.a3dmappro.provider", shared.getAuthority());
        assertTrue(shared.getPath(), shared.getPath().endsWith("/shared/" + name));
        // A length above 8 bytes is the same test the reload test applies to a written project
        // file.
        assertTrue(new File(activity.getFilesDir(), "shared/" + name).length() > 8);
    }
}
