package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.mesh.RenderState;
import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class UndoManagerTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /** 33 undoes, down to nothing left to undo; with a finger held on the target cell the same button redoes. */
    @Test
    public void undoButtonWithTheTargetFingerHeldRedoesTheUndoneDelete() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        int count = scene.objects.size();
        // the user has touched the model view before the buttons: a tap on empty ground, where the GL thread's pick finds nothing
        AppStart.touch(activity, MotionEvent.ACTION_DOWN, 400, 300);
        AppStart.touch(activity, MotionEvent.ACTION_UP, 400, 300);
        AppStart.waitFor(() -> RenderState.pickRequested && RenderState.pickX == 400 && RenderState.pickY == 300);
        RenderState.pickRequested = false; // pickedId stays 0
        click(activity, 505); // select all
        click(activity, 13); // delete
        int left = scene.objects.size();
        assertTrue(left < count);
        click(activity, 33); // undo
        assertEquals(count, scene.objects.size());
        // all undone, a new delete drops the undone entry: one undo brings the objects back, the next finds nothing
        click(activity, 13);
        assertEquals(left, scene.objects.size());
        click(activity, 33);
        click(activity, 33);
        String end = activity.getString(R.string.end_of_history_undo);
        AppStart.waitFor(() -> end.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(end, ShadowToast.getTextOfLatestToast());
        assertEquals(count, scene.objects.size());

        AppStart.holdTargetCell(activity);
        click(activity, 33); // redo
        AppStart.touch(activity, MotionEvent.ACTION_UP, aMain.buttonSize / 2f, aMain.toolbarHeight * 8.5f);
        assertEquals(left, scene.objects.size());
    }
}
