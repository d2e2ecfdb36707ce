package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.scene.Scene;
import app.tasks.MeshEditOps;

/** The library button browses the bundled libraries; Create takes the selection back into the saved scene. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LibraryBrowserJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void libraryButtonShowsLibAndCreatePastesSelectionIntoSavedScene() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene project = Scene.instance;
        int before = project.objects.size();
        View b = new View(activity);
        b.setId(140);
        activity.glView.onClick(b);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof LibraryFragment);
        assertTrue(activity.renderer.currentState instanceof LibraryFragment);
        Scene lib = Scene.instance;
        assertNotSame(project, lib);
        int taken = lib.objects.size();
        assertTrue(taken > 0);

        MeshEditOps.setAllSelected(lib, true, false);
        ((LibraryFragment) activity.renderer.currentState).content.findViewById(R.id.btn_create).performClick();
        AppStart.waitFor(() -> Scene.instance == project);
        assertSame(project, Scene.instance);
        assertEquals(before + taken, project.objects.size());
        assertTrue(activity.renderer.currentState instanceof SwipeControlScene);
    }

    @Test
    public void nextAndPrevWrapBetweenBundledAndUserLibraries() throws Exception {
        aMain activity = AppStart.launch(null).get();
        assertTrue(aMain.saveProject(activity, null, aMain.createScene("UserA"), "/userlib/", false));
        aMain.userLibMode = false;
        aMain.userLibIndex = 5;
        View b = new View(activity);
        b.setId(140);
        activity.glView.onClick(b);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof LibraryFragment);
        View content = ((LibraryFragment) activity.renderer.currentState).content;

        content.findViewById(R.id.btn_next).performClick();
        assertEquals("UserA", Scene.instance.sceneName);
        content.findViewById(R.id.btn_next).performClick();
        assertTrue(Scene.instance.sceneName.startsWith("Example_"));
        assertEquals(0, aMain.userLibIndex);
        assertFalse(aMain.userLibMode);
        content.findViewById(R.id.btn_prew).performClick();
        assertEquals("UserA", Scene.instance.sceneName);
        assertTrue(aMain.userLibMode);
    }

    @Test
    public void backWithoutSelectionReloadsTheProjectWhenItsStampChanged() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene project = Scene.instance;
        project.sceneName = "Home";
        assertTrue(aMain.saveProjectDefault(activity, null, project));
        View b = new View(activity);
        b.setId(140);
        activity.glView.onClick(b);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof LibraryFragment);
        project.lastTime++;
        b.setId(270); // back
        activity.glView.onClick(b);
        AppStart.waitFor(AppStart::appIdle);
        assertNotSame(project, Scene.instance);
        assertEquals("Home", Scene.instance.sceneName);
        assertEquals(project.objects.size(), Scene.instance.objects.size());
    }
}
