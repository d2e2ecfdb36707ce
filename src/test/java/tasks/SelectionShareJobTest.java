/*
 * Shares the current selection in three ways: as a .3dm file through a chooser, through the store
 * app, and as the user's weapon. The launchAndSelectAll helper gives every test the same start. It
 * launches the app, pops the help screen of the first start, and selects everything with buttons
 * 5512 and 505. Each test presses one button and then checks what that button leaves behind: files
 * under the app's files directory, the started intents, the latest toast, or the stored param and
 * database row.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;
import app.scene.Scene;
import app.ui.ModelScreen;

/** Jobs 20-22: share the selection as .3dm, send it to the Net Store, set it as a weapon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SelectionShareJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * Only the id matters to the click handler, so a bare View stands in for the button.
     */
    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /**
     * The help activity is popped before the selection clicks, so later checks on started
     * activities see only what the tested button starts.
     */
    private static aMain launchAndSelectAll() throws Exception {
        aMain activity = AppStart.launch(null).get();
        AppStart.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity(); // the help screen the first start opens
        click(activity, 5512);
        click(activity, 505);
        return activity;
    }

    /** 514 with a pointer held on the scene: the selection is saved to /exportselected/, copied to 3DMap/3dm and offered to a share app. */
    @Test
    public void shareButtonExportsTheSelectionAs3dmAndOpensTheChooser() throws Exception {
        // Shared storage is reported as mounted before the launch, for the share path that copies
        // into 3DMap/3dm.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
        aMain activity = launchAndSelectAll();
        // Registers an activity that accepts ACTION_SEND_MULTIPLE of any type in the default
        // category, so the package manager has a target for the share intent.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        AppStart.holdTargetCell(activity);
        assertTrue(ModelScreen.isTargetSet());
        // The expected name pads the scene name with seven spaces, cuts it to 7 characters and
        // trims it. "Demo" gives "S_Demo", and "Warehouse" gives "S_Warehou".
        String name = "S_" + (Scene.instance.sceneName + "       ").substring(0, 7).trim();

        click(activity, 514);
        AppStart.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Over 8 bytes, so the saved selection is more than an empty or near-empty file.
        assertTrue(new File(activity.getFilesDir(), "exportselected/" + name).length() > 8);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        Uri shared = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("com.solrifen.a3dmappro.provider", shared.getAuthority());
        // The copy appends two groups of four digits, for example S_Demo_1234_5678.3dm, and is
        // offered through the app's file provider.
        assertTrue(shared.getPath(), shared.getPath().matches(".*/3DMap/3dm/" + name + "_\\d{4}_\\d{4}\\.3dm"));
    }

    /** 528 without the store app installed: a hint to install it, nothing saved, nothing started. */
    @Test
    public void netStoreButtonWithoutTheStoreAsksToInstallIt() throws Exception {
        aMain activity = launchAndSelectAll();
        click(activity, 528);
        AppStart.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.pleaseInstallNetstore), ShadowToast.getTextOfLatestToast());
        // Nothing is saved: the exportselected folder is never created.
        assertFalse(new File(activity.getFilesDir(), "exportselected").exists());
        // The setup already popped the help screen, so null here means the button started no
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** 515: the selection is saved as wpn_<scene>.3dm under userweaponfile/, gets an "others" row (type 34) and becomes weapon param 78. */
    @Test
    public void weaponButtonSavesTheSelectionAsTheUserWeapon() throws Exception {
        aMain activity = launchAndSelectAll();
        // Unlike the share name, the weapon file uses the full scene name, with no cut.
        String name = "wpn_" + Scene.instance.sceneName + ".3dm";
        click(activity, 515);
        // A positive id in param 78 is taken as the sign that the save has finished.
        AppStart.waitFor(() -> DatabaseHolder.getParamInt(78, 0) > 0);
        assertTrue(new File(activity.getFilesDir(), "userweaponfile/" + name).length() > 8);
        int id = DatabaseHolder.getParamInt(78, 0);
        // The row must match both the id from param 78 and the file name, and its typeid must be
        // 34.
        try (Cursor row = DatabaseHolder.openDatabase(activity).rawQuery("select typeid from others where otherid = ? and othername = ?",
                new String[] {String.valueOf(id), name})) {
            assertTrue(row.moveToFirst());
            assertEquals(34, row.getInt(0));
        }
        // The database is released after the try block has closed the cursor.
        DatabaseHolder.release();
    }
}
