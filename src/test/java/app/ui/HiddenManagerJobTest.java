/*
 * Checks the hiding of faces. One test hides all of the box's faces and opens the hidden manager,
 * which shows them again and selected. It then reselects only the top, and on Back sees only that
 * face hidden again. The other test hides every face in the scene but the picked top.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class HiddenManagerJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void hiddenButtonRevealsHiddenFacesAndBackHidesOnlyTheOnesStillSelected() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 box = Scene.instance.objects.get(2);
        // Index 3 of the box's faces is the example box's top.
        Face top = box.faces.get(3);
        click(activity, 5510); // face level: a tap picks the box's top, select all takes its faces, 550 hides them
        AppStart.tapPicking(activity, 400, 300, top.pickId);
        AppStart.waitFor(() -> top.selected);
        click(activity, 505);
        click(activity, 550);
        // All faces hidden means that select all took every face of the box.
        assertEquals(box.faces.size(), box.faces.stream().filter(f -> f.hidden).count());

        click(activity, 549);
        HiddenManagerPage page = (HiddenManagerPage) activity.renderer.currentState;
        // Opening the page reveals each hidden face and selects it.
        assertTrue(box.faces.stream().allMatch(f -> !f.hidden && f.selected));
        page.manageView.findViewById(R.id.btn_unhide_all).performClick();
        AppStart.tapPicking(activity, 400, 300, top.pickId); // the top picked again, the only face selected
        assertTrue(top.selected);
        // Back hides again only the faces still selected, here just the top.
        click(activity, 270);

        assertFalse(activity.renderer.currentState instanceof HiddenManagerPage);
        for (Face face : box.faces) {
            assertEquals(face == top, face.hidden);
        }
    }

    @Test
    public void hideRestInFaceLevelHidesEveryFaceButTheSelectedOne() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Face top = Scene.instance.objects.get(2).faces.get(3);
        click(activity, 5510); // face level: a tap picks the box's top, 551 hides the rest
        AppStart.tapPicking(activity, 400, 300, top.pickId);
        AppStart.waitFor(() -> top.selected);
        click(activity, 551);
        for (SceneObject2 o : Scene.instance.objects) {
            for (Face face : o.faces) {
                // Across all objects, every face but the picked top must be hidden.
                assertEquals(face != top, face.hidden);
            }
        }
    }
}
