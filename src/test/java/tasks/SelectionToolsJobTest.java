/*
 * Launches the main activity under Robolectric and drives the editor by passing button ids to the
 * GL view's click handler, then counts selected flags on scene objects and faces. The object level
 * is checked first, then the face level, where a simulated tap picks a face before select all and
 * invert; static app state is cleared after the test.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.EditMode;

@RunWith(RobolectricTestRunner.class)
public class SelectionToolsJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        // Only the id is set on the plain View handed to the handler.
        b.setId(id);
        activity.glView.onClick(b);
    }

    private static int selected(Iterable<? extends app.scene.SceneObject> items) {
        int n = 0;
        // Counts items whose selected flag is set; an empty iterable gives 0.
        for (app.scene.SceneObject o : items) if (o.selected) n++;
        return n;
    }

    @Test
    public void levelButtonsSwitchModeAndSelectAllInvertWorkPerLevel() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        // Taken before any click, so select all must mark exactly this many objects.
        int count = scene.objects.size();

        click(activity, 5511); // object level
        assertSame(EditMode.objMode, EditMode.currentMode);
        click(activity, 505); // select all: every object, and the edit screen opens
        assertEquals(count, selected(scene.objects));
        assertSame(activity.renderer.editScreenState, activity.renderer.currentState);
        click(activity, 509); // invert
        assertEquals(0, selected(scene.objects));

        click(activity, 5510); // face level: a tap picks a face; select all takes every face of the objects that own a selected face
        assertSame(EditMode.defaultMode, EditMode.currentMode);
        SceneObject2 owner = scene.objects.get(0);
        Face picked = owner.faces.get(0);
        AppStart.tapPicking(activity, 400, 300, picked.pickId);
        // The test waits for the face's flag before pressing select all, rather than assuming the
        // tap has already been handled.
        AppStart.waitFor(() -> picked.selected);
        click(activity, 505);
        assertEquals(owner.faces.size(), selected(owner.faces));
        int others = 0;
        for (SceneObject2 o : scene.objects) if (o != owner) others += selected(o.faces);
        assertEquals(0, others);
        click(activity, 509); // invert flips the faces of those owners only
        assertEquals(0, selected(owner.faces));
    }
}
