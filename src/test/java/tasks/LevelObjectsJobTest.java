/*
 * Tests the object tools by driving the GL view's click and touch handlers while doing the GL
 * thread's part by hand. glCamera sets up the screen size, projection and view so onScreen can
 * turn world points into pixels. touch builds multi-finger events with pointer ids 0 to n-1.
 * answerPick completes a pending pick by writing the face id and clearing the request flag.
 * Two-finger gestures hold a left-column cell with finger 0 while finger 1, sent as SECOND_DOWN
 * and SECOND_UP, acts on the scene.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh3.RopeEditor;
import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.ui.FaceEditorController;
import app.ui.ObjectSettingsHandler;

@RunWith(RobolectricTestRunner.class)
public class LevelObjectsJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        // The surface test turns on real spinner selection, so the property is removed to keep it
        // from reaching other tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void physicsCubeButtonCreatesAGizmoCube() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        int count = scene.objects.size();

        click(activity, 555); // physics cube
        AppStart.waitFor(() -> scene.objects.size() > count);
        SceneObject2 gizmo = scene.objects.get(count);
        // The new object is appended at the old count's index, and its first face's context marks
        // it as the physics gizmo.
        assertSame(SceneMesh.PHYSIC_GIZMO, gizmo.faces.get(0).context);
    }

    /** What the GL thread's onSurfaceChanged and onDrawFrame set up: screen size, projection and camera view. */
    private static void glCamera(aMain activity) {
        RenderState.screenWidth = activity.glView.getWidth();
        RenderState.screenHeight = activity.glView.getHeight();
        // The aspect ratio is computed in float, so 800 by 600 gives about 1.333 rather than an
        // integer 1.
        RenderState.aspectRatio = (float) RenderState.screenWidth / RenderState.screenHeight;
        RenderState.updateProjection(null);
        // The camera must be updated after the projection, because onScreen multiplies both
        // matrices as they stand now.
        activity.renderer.renderContext.updateCamera();
    }

    /** Where the point is drawn on the screen, in pixels. */
    private static float[] onScreen(float[] p) {
        float[] clip = new float[4];
        float[] mvp = new float[16];
        Matrix.multiplyMM(mvp, 0, RenderState.perspectiveMatrix, 0, RenderState.viewMatrix, 0);
        Matrix.multiplyMV(clip, 0, mvp, 0, new float[]{p[0], p[1], p[2], 1}, 0);
        // Clip coordinates are divided by w and mapped from -1..1 to pixels, with y flipped so
        // screen y grows downward. A point at clip x/w 0 and y/w 1 lands at x = width / 2 and y =
        // 0, the top middle.
        return new float[]{(clip[0] / clip[3] + 1) / 2 * RenderState.screenWidth, (1 - clip[1] / clip[3]) / 2 * RenderState.screenHeight};
    }

    /** A touch event of fingers 0, 1, ... at the given x, y pairs. */
    private static void touch(aMain activity, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; the 1, 1 are the x and y precision, and the zeros
        // leave meta state, buttons, device, edges, source and flags unset.
        activity.glView.onTouchEvent(MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Plays the GL thread: the pick the touch asked for finds the face with this id under the finger. */
    private static void answerPick(int id) throws InterruptedException {
        // The pick flag goes up only once a touch has asked for a pick, so the answer must wait
        // for it.
        AppStart.waitFor(() -> RenderState.pickRequested);
        RenderState.pickedId = id;
        // The id must be written before the flag is cleared, since a cleared flag is what tells
        // the waiting code the answer is ready.
        RenderState.pickRequested = false;
    }

    /**
     * The pointer index sits above ACTION_POINTER_INDEX_SHIFT (8): ACTION_POINTER_DOWN 5 with
     * index 1 gives 5 | 256 = 261, a second finger going down.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void surfaceKindOpensTheSurfaceToolsWhereARaiseStrokeLiftsAndUndoLowers() throws Exception {
        // Without this, setSelection might report a listener call even when the choice does not
        // change.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only a change
        aMain activity = AppStart.launch(null).get();
        glCamera(activity);
        click(activity, 5511);
        SceneObject2 block = Scene.instance.objects.get(2);
        AppStart.tapPicking(activity, 400, 300, block.pickId);
        AppStart.waitFor(() -> block.selected);
        click(activity, 301); // object settings: collision kind "Surface"
        AppStart.waitFor(() -> true);
        Spinner kinds = ((ObjectSettingsHandler) activity.renderer.currentState).panelView.findViewById(R.id.collisionid);
        assertEquals("Surface", kinds.getItemAtPosition(4));
        kinds.setSelection(4);
        // Choosing Surface at position 4 is taken as done once the block's scaleFactor reads 4.
        AppStart.waitFor(() -> block.scaleFactor == 4);
        click(activity, 270);
        // Back (270) leaves the settings panel before the surface tools are opened.
        click(activity, 406); // the surface tools, which split the block's faces into triangles
        assertTrue(activity.renderer.currentState instanceof FaceEditorController);

        ArrayList<Vertex> dots = new ArrayList<>();
        for (Face f : block.faces) dots.addAll(f.dots);
        float[] heights = new float[dots.size()];
        for (int i = 0; i < heights.length; i++) heights[i] = dots.get(i).position[1];
        Face top = block.faces.stream().filter(f -> f.dots.stream().allMatch(v -> v.position[1] == 0.5f)).findFirst().get();
        float[] corner = top.dots.get(0).position, near = top.dots.get(1).position;
        // The target point lies on the top face at y 0.5, 90% of the way toward the first corner
        // from its neighbour, so the dab lands near that corner.
        float[] finger = onScreen(new float[]{0.9f * corner[0] + 0.1f * near[0], 0.5f, 0.9f * corner[2] + 0.1f * near[2]});
        // one finger holds the raise cell (left column, row 3), the other strokes the block's top near a corner
        float cellX = aMain.buttonSize / 2f, cellY = 3.5f * aMain.toolbarHeight;
        touch(activity, MotionEvent.ACTION_DOWN, cellX, cellY);
        // The second finger's event repeats the first finger's position at index 0, since a
        // multi-pointer event carries every finger still down.
        touch(activity, SECOND_DOWN, cellX, cellY, finger[0], finger[1]); // the first dab of the stroke
        answerPick(top.pickId);
        AppStart.waitFor(() -> corner[1] > 0.5f);
        touch(activity, SECOND_UP, cellX, cellY, finger[0], finger[1]);
        touch(activity, MotionEvent.ACTION_UP, cellX, cellY);
        // Worked number: the corner starts at 0.5 and one raise step adds 0.3, giving 0.8.
        assertEquals(0.8f, corner[1], 1e-4f); // one raise step
        for (int i = 0; i < heights.length; i++) {
            float y = dots.get(i).position[1];
            // Each vertex is either untouched or raised by exactly one step of 0.3; no other
            // change is accepted.
            assertTrue(y == heights[i] || Math.abs(y - heights[i] - 0.3f) < 1e-4f);
        }

        click(activity, 33); // undo lowers them
        for (int i = 0; i < heights.length; i++) assertEquals(heights[i], dots.get(i).position[1], 1e-4f);
        click(activity, 270); // one Back leaves the surface tools
        assertFalse(activity.renderer.currentState instanceof FaceEditorController);
    }

    @Test
    public void ropePointMovesWithItsPickAnsweredByTheGlThread() throws Exception {
        aMain activity = AppStart.launch(null).get();
        glCamera(activity);
        click(activity, 5511);
        SceneObject2 block = Scene.instance.objects.get(2);
        AppStart.tapPicking(activity, 400, 300, block.pickId);
        AppStart.waitFor(() -> block.selected);
        click(activity, 566); // wires on the block's faces
        Face top = block.faces.stream().filter(f -> f.dots.stream().allMatch(v -> v.position[1] == 0.5f)).findFirst().get();
        float cellX = aMain.buttonSize / 2f;
        // a rope of two points: one finger holds the section cell (row 5), the other touches the block's top twice
        touch(activity, MotionEvent.ACTION_DOWN, cellX, 5.5f * aMain.toolbarHeight);
        // Two passes, at x = 150 and x = 200, each tap answered with the top face's id, so the
        // strand gets two points.
        for (int x = 150; x <= 200; x += 50) {
            touch(activity, SECOND_DOWN, cellX, 5.5f * aMain.toolbarHeight, x, 300);
            answerPick(top.pickId);
            touch(activity, SECOND_UP, cellX, 5.5f * aMain.toolbarHeight, x, 300);
        }
        touch(activity, MotionEvent.ACTION_UP, cellX, 5.5f * aMain.toolbarHeight);
        AppStart.waitFor(() -> RopeEditor.instance.strands.size() == 1 && RopeEditor.instance.strands.get(0).nodes.size() == 2);
        // The array is cloned, because the final check must compare against the values from before
        // the drag and not against the array that moves.
        float[] point = RopeEditor.instance.strands.get(0).nodes.get(0).scaleVector.clone();

        // the move cell (row 1) held, a finger on the first point drags it; the GL thread answers the point pick
        Thread gl = new Thread(() -> {
            while (!RenderState.pickRequested) Thread.onSpinWait();
            RenderState.pickedId = 1; // the colour id of strand 0, point 0
            RenderState.pickRequested = false;
        }, "GL");
        // As a daemon, the helper thread cannot keep the JVM alive if no pick is ever asked for.
        gl.setDaemon(true);
        gl.start();
        touch(activity, MotionEvent.ACTION_DOWN, cellX, 1.5f * aMain.toolbarHeight);
        touch(activity, SECOND_DOWN, cellX, 1.5f * aMain.toolbarHeight, 150, 300);
        // The join waits at most 5 seconds for the pick answer, so a missing request cannot hang
        // the test.
        gl.join(5000);
        // lastTouch still pointing at the shared GeometryUtils.tmpVector means the point pick has
        // not been taken up yet.
        AppStart.waitFor(() -> RopeEditor.instance.lastTouch != GeometryUtils.tmpVector);
        // The second finger moves 40 px along x, which must move the picked point off its cloned
        // position.
        touch(activity, MotionEvent.ACTION_MOVE, cellX, 1.5f * aMain.toolbarHeight, 190, 300);
        touch(activity, SECOND_UP, cellX, 1.5f * aMain.toolbarHeight, 190, 300);
        touch(activity, MotionEvent.ACTION_UP, cellX, 1.5f * aMain.toolbarHeight);
        assertFalse(Arrays.equals(point, RopeEditor.instance.strands.get(0).nodes.get(0).scaleVector));
    }
}
