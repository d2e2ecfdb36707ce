/*
 * Robolectric tests in landscape that drive aMain's project lifecycle through AppStart: each
 * launches the activity, changes the shared Scene.instance, and then triggers a save by pausing,
 * by passing a button id to glView.onClick, or by calling aMain directly. Saves are checked by
 * polling until a file under filesDir/projects or filesDir/userlib grows past 8 bytes and, for
 * projects, until parameter 82 holds the scene's name. Loads go through loadProjectNamed and
 * loadScene. The static aMain.loading flag and the other statics are reset so that no test sees
 * another's state.
 */
package com.solrifen.a3dmappro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.files.DatabaseHolder;
import app.scene.Scene;
import app.scene.SceneObject2;

/** Project lifecycle jobs of aMain: reopen, save, save as library, fallbacks of a load, a save refused while loading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ProjectLifecycleJobTest {
    @After
    public void tearDown() {
        // Every test launches aMain anew and changes statics such as Scene.instance, so these are
        // handed to AppStart.clearStatics after each one.
        AppStart.clearStatics();
    }

    @Test
    public void secondStartReopensTheLastProject() throws Exception {
        // A null intent means a plain start, with no import request.
        ActivityController<aMain> first = AppStart.launch(null);
        Scene.instance.sceneName = "Reopened";
        // Pausing alone is what makes the project get written; nothing else in this test saves.
        first.pause();
        File saved = new File(first.get().getFilesDir(), "projects/Reopened");
        // The file and parameter 82 may be written after pause returns, so the test polls until
        // the file exceeds 8 bytes and the parameter names the scene.
        AppStart.waitFor(() -> saved.length() > 8 && "Reopened".equals(DatabaseHolder.getParamString(82)));
        first.stop().destroy();
        // Statics are cleared before the second launch, so the "Reopened" scene can only come back
        // through the stored name and file.
        AppStart.clearStatics();

        aMain second = AppStart.launch(null).get();
        assertEquals("Reopened", Scene.instance.sceneName);
        assertNotNull(second.renderer.currentState);
    }

    @Test
    public void clearAndSaveDropsEmptyObjectsAndWritesTheProject() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // The count is taken before the empty object is added. For example, 5 objects become 6
        // after the add, and both the scene and the reloaded file must hold 5 again.
        int objects = Scene.instance.objects.size();
        Scene.instance.sceneName = "Cleared";
        Scene.instance.objects.add(new SceneObject2());
        // The test expects id 554 to drop the empty object and write the project under the scene's
        // name.
        click(activity, 554);
        File saved = new File(activity.getFilesDir(), "projects/Cleared");
        AppStart.waitFor(() -> saved.length() > 8 && "Cleared".equals(DatabaseHolder.getParamString(82)));
        assertEquals(objects, Scene.instance.objects.size());
        // The written file is reloaded, which shows that the empty object is missing from the file
        // as well as from memory.
        assertEquals(objects, aMain.loadScene(activity, saved.getPath(), true).objects.size());
    }

    @Test
    public void saveAsLibraryWritesUserlibAndKeepsLastProject() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // This is the last project's name before the library save, which must leave it unchanged.
        String last = DatabaseHolder.getParamString(82);
        Scene.instance.sceneName = "MyLib";
        click(activity, 563);
        File lib = new File(activity.getFilesDir(), "userlib/MyLib");
        AppStart.waitFor(() -> lib.length() > 8);
        assertTrue(lib.length() > 8);
        assertEquals(last, DatabaseHolder.getParamString(82));
    }

    @Test
    public void loadProjectFallsBackForMissingUnknownOrTruncatedFiles() throws Exception {
        aMain activity = AppStart.launch(null).get();
        File dir = new File(activity.getFilesDir(), "projects");
        // No file exists for "Gone", so the fallback is a new project: its name starts with
        // ProjectNew, it becomes parameter 82, and it is written to the projects folder.
        activity.loadProjectNamed(activity, "Gone", "Load");
        assertTrue(Scene.instance.sceneName.startsWith("ProjectNew"));
        assertEquals(Scene.instance.sceneName, DatabaseHolder.getParamString(82));
        assertTrue(new File(dir, Scene.instance.sceneName).exists());

        // Eight bytes the loader does not recognise should yield a scene named Default… that has
        // at least one object.
        Files.write(new File(dir, "Unknown").toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        activity.loadProjectNamed(activity, "Unknown", "Load");
        assertTrue(Scene.instance.sceneName.startsWith("Default"));
        assertTrue(Scene.instance.objects.size() > 0);

        // A file only two bytes long counts as truncated, and its fallback scene name starts with
        // MapFileIO.
        Files.write(new File(dir, "Cut").toPath(), new byte[]{0, 18});
        activity.loadProjectNamed(activity, "Cut", "Load");
        assertTrue(Scene.instance.sceneName.startsWith("MapFileIO"));
    }

    @Test
    public void saveIsRefusedWhileAProjectLoads() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // The static flag is reset in finally so that a failing assertion cannot leave later
        // checks or tests with the flag still set.
        aMain.loading = true;
        try {
            assertFalse(aMain.saveProject(activity, null, aMain.createScene("Busy"), "/projects/", true));
        } finally {
            aMain.loading = false;
        }
        // The refused save must leave no file and must not change the last-project parameter.
        assertFalse(new File(activity.getFilesDir(), "projects/Busy").exists());
        assertNotEquals("Busy", DatabaseHolder.getParamString(82));
    }

    /**
     * Only the id is set on this bare View, so the test relies on glView.onClick dispatching on
     * getId alone.
     */
    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }
}
