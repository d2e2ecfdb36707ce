package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mesh.RenderState;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

@RunWith(RobolectricTestRunner.class)
public class GeometryEditJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        RenderState.pickRequested = false; // the tap's pick, which no GL thread answers here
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
        // the user has touched the model view before using the buttons
        long t = SystemClock.uptimeMillis();
        activity.glView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        activity.glView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 300, 0));
        click(activity, 5511);
        SceneObject2 first = scene.objects.get(0);
        first.selected = true;

        click(activity, 13); // delete
        assertFalse(scene.objects.contains(first));
        click(activity, 33); // undo brings it back
        assertTrue(scene.objects.contains(first));
        assertEquals(count, scene.objects.size());

        for (SceneObject2 o : scene.objects) o.selected = false;
        first.selected = true;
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
        x = dot.position[0];
        click(activity, 650); // mirror on x about the copy's centre
        assertEquals(range[0] + range[1] - x, dot.position[0], 1e-4f);
        float[] mirrored = xRange(copy);
        assertEquals(range[0], mirrored[0], 1e-4f);
        assertEquals(range[1], mirrored[1], 1e-4f);
    }
}
