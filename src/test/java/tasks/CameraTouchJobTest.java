package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mesh.RenderState;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class CameraTouchJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        RenderState.cameraFrozen = false;
    }

    @Test
    public void tapPicksAndSelectsFreezeKeepsCameraLongPressPicksNothingDragTurnsCamera() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        View level = new View(activity);
        level.setId(5511);
        activity.glView.onClick(level);
        SceneObject2 first = scene.objects.get(0);
        SceneObject2 second = scene.objects.get(1);

        // a tap: the state asks the GL thread what is under the finger and selects it
        AppStart.tapPicking(activity, 400, 300, first.pickId);
        AppStart.waitFor(() -> first.selected);
        assertTrue(first.selected);
        assertSame(activity.renderer.editScreenState, activity.renderer.currentState);
        float[] centre = first.getBounds(scene);
        assertEquals(centre[6], RenderState.targetStyle.tint[0], 1e-4f); // the camera turns to the picked object
        assertEquals(centre[8], RenderState.targetStyle.tint[2], 1e-4f);

        // 402 freezes the camera: the next pick selects another object without moving the camera target onto it
        View freeze = new View(activity);
        freeze.setId(402);
        activity.glView.onClick(freeze);
        assertTrue(RenderState.cameraFrozen);
        AppStart.tapPicking(activity, 400, 300, second.pickId);
        AppStart.waitFor(() -> second.selected);
        assertTrue(second.selected);
        assertFalse(first.selected); // a tap with no held finger replaces the selection
        float[] other = second.getBounds(scene);
        assertFalse(other[6] == RenderState.targetStyle.tint[0] && other[8] == RenderState.targetStyle.tint[2]);
        Thread.sleep(300);

        // a press held longer than 150 ms is no tap: nothing is picked
        AppStart.touch(activity, MotionEvent.ACTION_DOWN, 400, 300);
        Thread.sleep(200);
        AppStart.touch(activity, MotionEvent.ACTION_UP, 400, 300);
        Thread.sleep(100);
        assertFalse(RenderState.pickRequested);

        // a drag turns the camera by the finger's movement: 40 px is 4 degrees, a resting finger turns nothing
        float width = RenderState.cameraTransform.width;
        AppStart.touch(activity, MotionEvent.ACTION_DOWN, 400, 300);
        AppStart.touch(activity, MotionEvent.ACTION_MOVE, 440, 300);
        assertEquals(width - 4, RenderState.cameraTransform.width, 1e-4f);
        AppStart.touch(activity, MotionEvent.ACTION_MOVE, 440, 300);
        assertEquals(width - 4, RenderState.cameraTransform.width, 1e-4f);
        AppStart.touch(activity, MotionEvent.ACTION_UP, 440, 300);
    }
}
