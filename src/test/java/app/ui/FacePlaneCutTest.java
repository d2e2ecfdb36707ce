/*
 * Checks that a face-level cut splits the example's 2 x 0.5 x 2 box in two at a length set by
 * dragging. The test picks the box's top face, opens the face editor and sets the cut length with
 * a 100 px drag. It then cuts and measures the x and z extents of the two new objects.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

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
import app.scene.Vertex;

@RunWith(RobolectricTestRunner.class)
public class FacePlaneCutTest {
    @After
    public void forgetProject() {
        AppStart.clearStatics();
        // These static fields outlive the test, so they go back to their starting values for the
        // next one.
        FaceEditor.editMode = 2; // the face editor's static mode and cut length, as the app starts them
        FaceEditor.cutValues[4] = 0;
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void cutWithTargetSplitsThePickedFacesBoxInTwoAtTheCutLength() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        SceneObject2 box = scene.objects.get(2); // the example's 2 x 0.5 x 2 box
        // The top face is the one whose dots all have y exactly 0.5.
        Face top = box.faces.stream().filter(f -> f.dots.stream().allMatch(v -> v.position[1] == 0.5f)).findFirst().get();
        click(activity, 5510); // face level; a tap on the box's top picks that face and opens the edit state
        AppStart.tapPicking(activity, 400, 300, top.pickId);
        AppStart.waitFor(() -> activity.renderer.currentState == activity.renderer.editScreenState);
        assertSame(activity.renderer.editScreenState, activity.renderer.currentState);
        activity.toolView.findViewById(R.id.btn_cut).performClick(); // the face editor
        FaceEditor editor = (FaceEditor) activity.renderer.currentState;
        editor.rootView.findViewById(R.id.btn_cut1_switch).performClick();

        Button length = editor.rootView.findViewById(R.id.btn_y_cut1);
        long t = SystemClock.uptimeMillis();
        // a drag up the length button: 100 px is 0.45
        length.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        length.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        length.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // The button's text shows the cut length that the drag set.
        float cut = Float.parseFloat(length.getText().toString());
        assertEquals(0.45f, cut, 1e-4f);
        AppStart.holdTargetCell(activity);
        editor.rootView.findViewById(R.id.btn_cut1).performClick();

        // The box is removed, and its two halves are the last two objects.
        assertFalse(scene.objects.contains(box));
        // each half keeps the full 2 on one side and takes the cut length, or the rest, on the other
        float[] widths = new float[2];
        int half = 0;
        for (SceneObject2 part : scene.objects.subList(scene.objects.size() - 2, scene.objects.size())) {
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE}, max = {-Float.MAX_VALUE, -Float.MAX_VALUE};
            for (Face piece : part.faces) {
                for (Vertex dot : piece.dots) {
                    // Axis 0 reads x (position[0]) and axis 1 reads z (position[2]); height is
                    // left out.
                    for (int axis = 0; axis < 2; axis++) {
                        min[axis] = Math.min(min[axis], dot.position[2 * axis]);
                        max[axis] = Math.max(max[axis], dot.position[2 * axis]);
                    }
                }
            }
            // Each half is 2 across one way, so its smaller extent is its cut side: 0.45 for one
            // half and 1.55 for the other.
            widths[half++] = Math.min(max[0] - min[0], max[1] - min[1]);
        }
        assertEquals(2, widths[0] + widths[1], 1e-4f);
        // A sum of 2 and a product of cut*(2-cut), here 0.45*1.55 = 0.6975, together allow only
        // the widths cut and 2-cut, in either order.
        assertEquals(cut * (2 - cut), widths[0] * widths[1], 1e-4f);
    }
}
