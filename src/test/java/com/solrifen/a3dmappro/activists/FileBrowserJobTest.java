/*
 * Robolectric test of the file browser path. The test places Lib.3dm and notes.txt in a folder
 * under the external files directory, opens the library with id 140, and long-presses Import. It
 * then takes the ActivityOpenFile start with request code 2 and drives the browser's list views by
 * item text. Once the browser's result is handed back to aMain, the open project must gain exactly
 * as many objects as Lib.3dm holds when loaded on its own, and it must stay the same Scene object.
 */
package com.solrifen.a3dmappro.activists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import app.scene.Scene;
import app.ui.LibraryFragment;

/** Job 17: the file browser (a long press on the library's Import) walks into a folder, refuses an unsupported file and hands the picked .3dm to aMain, which merges it. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * Looks up the adapter item equal to name and clicks it. A missing name fails the test with
     * that name rather than silently clicking nothing.
     */
    private static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void browserPicksA3dmInAFolderAndTheProjectMergesIt() throws Exception {
        // Mounting storage lets getExternalFilesDir return a folder that the browser can list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
        aMain activity = AppStart.launch(null).get();
        // the browser starts in the app's external folder (no folder remembered yet); the user's models are in a folder there
        File models = new File(activity.getExternalFilesDir(null), "models");
        models.mkdirs();
        try (InputStream in = activity.getResources().openRawResource(R.raw.lib1); FileOutputStream out = new FileOutputStream(new File(models, "Lib.3dm"))) {
            in.transferTo(out);
        }
        // The empty text file is the unsupported pick the browser must refuse.
        new File(models, "notes.txt").createNewFile();
        // Loading Lib.3dm on its own gives the number of objects a merge should add.
        int added = aMain.loadScene(activity, new File(models, "Lib.3dm").getPath(), false).objects.size();
        // The project reference is kept so the test can tell a merge into it from a replacement by
        // a new scene.
        Scene project = Scene.instance;
        int before = project.objects.size();

        View library = new View(activity);
        library.setId(140);
        activity.glView.onClick(library);
        ((LibraryFragment) activity.renderer.currentState).content.findViewById(R.id.btn_import).performLongClick();
        AppStart.waitFor(() -> Scene.instance == project && AppStart.appIdle());
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.requestCode != 2); // what the first start opened (help) is passed over
        assertEquals(ActivityOpenFile.class.getName(), started.intent.getComponent().getClassName());

        ActivityOpenFile browser = Robolectric.buildActivity(ActivityOpenFile.class, started.intent).setup().get();
        // The first directory entry is "...", which sits ahead of the folders.
        assertEquals("...", browser.d_File.getAdapter().getItem(0));
        click(browser.d_File, "models");
        assertEquals(models.getPath(), browser.pathText.getText().toString());
        click(browser.f_File, "notes.txt");
        browser.findViewById(R.id.openbut).performClick();
        // With notes.txt chosen, Open must leave the browser running.
        assertFalse(browser.isFinishing());
        click(browser.f_File, "Lib.3dm");
        browser.findViewById(R.id.openbut).performClick();
        assertTrue(browser.isFinishing());

        ShadowActivity result = shadowOf(browser);
        // The browser's result code and intent are delivered to aMain as the answer to the request
        // it started.
        shadowOf(activity).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        // For example, if the project had 4 objects and Lib.3dm holds 3, the test waits for 7.
        AppStart.waitFor(() -> project.objects.size() == before + added && AppStart.appIdle());
        assertTrue(added > 0);
        assertSame(project, Scene.instance);
        assertEquals(before + added, project.objects.size());
    }
}
