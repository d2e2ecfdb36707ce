/*
 * Checks that the tone panel tints only the picked object. The box is picked at object level and
 * the panel is opened. A drag on the panel's red button must raise the red of each of the box's
 * faces while another object's face stays as it was.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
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
public class ColorToneJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * A new View with just an id set stands for a tapped button when it is passed to
     * glView.onClick.
     */
    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void toneButtonOpensThePanelAndARedDragTintsThePickedObjectsFaces() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 box = Scene.instance.objects.get(2);
        Face other = Scene.instance.objects.get(3).faces.get(0);
        click(activity, 5511); // object level; a tap on the box picks it
        AppStart.tapPicking(activity, 400, 300, box.pickId);
        AppStart.waitFor(() -> box.selected);
        // This click leaves a ColorTonePanel as the current state, as the cast below needs.
        click(activity, 142);
        ColorTonePanel panel = (ColorTonePanel) activity.renderer.currentState;
        // Red of the first dot of the box's first face, read before the drag; every face below is
        // compared against this one value.
        float red = box.faces.get(0).dots.get(0).color[0];
        float otherRed = other.dots.get(0).color[0];

        View redButton = panel.panelView.findViewById(R.id.btn_red);
        long t = SystemClock.uptimeMillis();
        redButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // A 200 px drag upward on the red button; each face must then gain more than 0.4 in red.
        redButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));

        for (Face face : box.faces) {
            assertTrue(face.dots.get(0).color[0] > red + 0.4f);
        }
        // Zero tolerance: the unpicked object's red must be exactly unchanged.
        assertEquals(otherRed, other.dots.get(0).color[0], 0);
    }
}
