package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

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
import app.ui.CameraGestureHandler;
import app.ui.FaceEditor;
import app.ui.SwipeControlScene;
import app.ui.ViewControl;

@RunWith(RobolectricTestRunner.class)
public class GeometryEditJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        FaceEditor.editMode = 2; // the face editor's static mode and move value, as the app starts them
        FaceEditor.transformValues[0] = 0;
        SceneRenderer.targetDistance = 1; // the quick cell taps count as double taps, whose frame step measures it from an unplaced camera
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    private static float[] xRange(SceneObject2 o) {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Face f : o.faces) for (Vertex v : f.dots) {
            r[0] = Math.min(r[0], v.position[0]);
            r[1] = Math.max(r[1], v.position[0]);
        }
        return r;
    }

    @Test
    public void deleteUndoesAndCopyPasteMovesAndMirrorsTheCopy() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        int count = scene.objects.size();
        click(activity, 5511); // object level; a tap picks the first object
        SceneObject2 first = scene.objects.get(0);
        AppStart.tapPicking(activity, 400, 300, first.pickId);
        AppStart.waitFor(() -> first.selected);

        click(activity, 13); // delete
        assertFalse(scene.objects.contains(first));
        click(activity, 33); // undo brings it back
        assertTrue(scene.objects.contains(first));
        assertEquals(count, scene.objects.size());

        AppStart.tapPicking(activity, 400, 300, first.pickId); // the tap selects it alone
        AppStart.waitFor(() -> first.selected);
        click(activity, 559); // copy
        click(activity, 560); // paste: a new object in the move tool
        assertEquals(count + 1, scene.objects.size());
        SceneObject2 copy = scene.objects.get(count);
        assertEquals(first.faces.size(), copy.faces.size());
        Vertex dot = copy.faces.get(0).dots.get(0);
        float x = dot.position[0];
        click(activity, 1); // the move tool's arrow moves the copy along x
        assertTrue(dot.position[0] != x);

        float[] range = xRange(copy);
        ArrayList<Vertex> dots = new ArrayList<>();
        ArrayList<Float> xs = new ArrayList<>();
        for (Face f : copy.faces) for (Vertex v : f.dots) {
            dots.add(v);
            xs.add(v.position[0]);
        }
        click(activity, 650); // mirror on x about the copy's centre: every vertex moves
        for (int i = 0; i < dots.size(); i++) {
            assertEquals(range[0] + range[1] - xs.get(i), dots.get(i).position[0], 1e-4f);
        }
        click(activity, 33); // undo puts every vertex back
        for (int i = 0; i < dots.size(); i++) {
            assertEquals(xs.get(i), dots.get(i).position[0], 1e-4f);
        }
    }

    @Test
    public void leftColumnCellsFiveToSevenScaleRotateAndMoveTheSelectedObject() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        click(activity, 5511);
        SceneObject2 first = scene.objects.get(0);
        AppStart.tapPicking(activity, 400, 300, first.pickId); // the tap selects it and opens the edit state
        AppStart.waitFor(() -> activity.renderer.currentState == activity.renderer.editScreenState);
        assertTrue(first.selected);
        assertSame(activity.renderer.editScreenState, activity.renderer.currentState);
        Class<?>[] tools = {ViewControl.class, CameraGestureHandler.class, SwipeControlScene.class};
        for (int cell = 7; cell >= 5; cell--) {
            // a finger on the left column's cell in that row
            AppStart.touch(activity, MotionEvent.ACTION_DOWN, aMain.buttonSize / 2f, (cell + 0.5f) * aMain.toolbarHeight);
            AppStart.touch(activity, MotionEvent.ACTION_UP, aMain.buttonSize / 2f, (cell + 0.5f) * aMain.toolbarHeight);
            assertSame(tools[cell - 5], activity.renderer.currentState.getClass());
            assertTrue(activity.renderer.currentRenderer.shells.contains(first));
            if (cell == 7) {
                Vertex dot = first.faces.get(0).dots.get(0);
                float x = dot.position[0];
                click(activity, 1); // the move tool's arrow moves the object along x
                assertTrue(dot.position[0] != x);
            }
            if (cell > 5) {
                click(activity, 270); // back to the edit state
                assertSame(activity.renderer.editScreenState, activity.renderer.currentState);
            }
        }
    }

    @Test
    public void extrudeDragAddsSideFacesAndMovesTheCap() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        SceneObject2 box = scene.objects.get(2);
        Face top = box.faces.stream().filter(f -> f.dots.stream().allMatch(v -> v.position[1] == 0.5f)).findFirst().get();
        click(activity, 5510); // face level; a tap on the box's top picks that face and opens the edit state
        AppStart.tapPicking(activity, 400, 300, top.pickId);
        AppStart.waitFor(() -> activity.renderer.currentState == activity.renderer.editScreenState);
        assertTrue(top.selected);
        int faces = box.faces.size();
        activity.toolView.findViewById(R.id.btn_cut).performClick(); // the face editor
        FaceEditor editor = (FaceEditor) activity.renderer.currentState;
        editor.rootView.findViewById(R.id.btn_extrude).performClick();

        View move = editor.rootView.findViewById(R.id.btn_x_move);
        long t = SystemClock.uptimeMillis();
        // a drag down the value button: two steps of -0.1
        move.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        move.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        move.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        move.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));

        // the top face gives way to its cap and four side faces
        assertFalse(box.faces.contains(top));
        assertEquals(faces + 4, box.faces.size());
        float y = editor.selectedItems.get(0).owner.dots.get(0).position[1];
        assertEquals(0.5f + 0.2f, y, 1e-4f); // the cap rises with the whole drag
    }

    @Test
    public void separateFacesOfTwoObjectsIsOneUndoStep() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 first = Scene.instance.objects.get(0);
        SceneObject2 box = Scene.instance.objects.get(2);
        Face a = first.faces.get(0);
        Face b = box.faces.get(3);
        click(activity, 5510); // face level: a tap picks a face of the first object, a tap with the target finger held adds the box's top
        AppStart.tapPicking(activity, 400, 300, a.pickId);
        AppStart.waitFor(() -> a.selected);
        AppStart.holdTargetCell(activity);
        AppStart.tapPicking(activity, 400, 300, b.pickId);
        AppStart.waitFor(() -> b.selected);
        AppStart.touch(activity, MotionEvent.ACTION_UP, aMain.buttonSize / 2f, aMain.toolbarHeight * 8.5f);
        AppStart.tapPicking(activity, 400, 300, 0); // then a tap on empty ground
        click(activity, 518); // separate: both faces go to the first object
        assertSame(first, b.owner);
        click(activity, 33); // one undo puts the box's top back, the next only undoes its pick
        click(activity, 33);
        assertSame(box, b.owner);
        assertTrue(box.faces.contains(b) && !first.faces.contains(b) && first.faces.contains(a));
    }
}
