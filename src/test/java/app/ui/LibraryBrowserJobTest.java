/*
 * Checks the library browser, whose screen swaps Scene.instance for a library scene while it is
 * open. One test taps a library piece and presses Create, expecting the project back as
 * Scene.instance with the selected pieces added. The other saves the project as a library and
 * steps with Prev and Next between the user libraries and the bundled ones.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.mesh.RenderState;
import app.scene.Scene;
import app.scene.SceneObject2;

/** The library button browses the bundled and the user's libraries; Create takes the tapped pieces into the project. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LibraryBrowserJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /**
     * Opens the library with click 140 and waits for the LibraryFragment, whose content holds its
     * buttons.
     */
    private static View library(aMain activity) throws InterruptedException {
        click(activity, 140);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof LibraryFragment);
        return ((LibraryFragment) activity.renderer.currentState).content;
    }

    @Test
    public void tappedLibraryPieceIsTakenIntoTheProjectByCreate() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene project = Scene.instance;
        int before = project.objects.size();
        View content = library(activity);
        Scene lib = Scene.instance;
        // While the library is shown, Scene.instance is the library's scene, not the project.
        assertNotSame(project, lib);
        SceneObject2 piece = lib.objects.get(0);

        // a tap on the piece; the GL thread's pick finds the piece's colour id at the finger's pixel
        Thread gl = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && !(RenderState.pickRequested && RenderState.pickX == 400 && RenderState.pickY == 300); ) Thread.onSpinWait();
            RenderState.pickedId = piece.pickId;
            RenderState.pickRequested = false;
        }, "GL");
        gl.start();
        AppStart.touch(activity, MotionEvent.ACTION_DOWN, 400, 300);
        AppStart.touch(activity, MotionEvent.ACTION_UP, 400, 300);
        // Joining makes the pick answer visible before the selection is checked.
        gl.join();
        assertTrue(piece.selected);
        // The project is expected to grow by the number of selected library objects.
        int taken = (int) lib.objects.stream().filter(o -> o.selected).count();

        content.findViewById(R.id.btn_create).performClick();
        AppStart.waitFor(() -> Scene.instance == project);
        assertSame(project, Scene.instance);
        assertEquals(before + taken, project.objects.size());
        assertTrue(activity.renderer.currentState instanceof SwipeControlScene);
    }

    @Test
    public void prevFromTheFirstLibraryShowsTheSavedUserLibraryAndNextWrapsBack() throws Exception {
        aMain activity = AppStart.launch(null).get();
        String name = Scene.instance.sceneName;
        click(activity, 563); // save the project as a library
        AppStart.waitFor(() -> "Saved to library".equals(ShadowToast.getTextOfLatestToast()));
        View content = library(activity);
        int first = Scene.instance.objects.size(); // the first bundled library (each load names it anew)

        content.findViewById(R.id.btn_prew).performClick();
        // Prev from the first bundled library goes to the user libraries, where the saved project
        // shows under its name.
        assertEquals(name, Scene.instance.sceneName);
        assertTrue(aMain.userLibMode);
        content.findViewById(R.id.btn_next).performClick();
        assertNotEquals(name, Scene.instance.sceneName);
        // Next wraps to bundled index 0: the same object count as the first library, with user
        // mode off.
        assertEquals(first, Scene.instance.objects.size());
        assertEquals(0, aMain.userLibIndex);
        assertFalse(aMain.userLibMode);
    }
}
