/*
 * Selects the top face of the example box at face level, holds the target cell and opens the UV
 * editor with the texture button. A drag on the rotate button followed by Apply must turn the
 * face's UVs and leave the editor. corner refers to the vertex's own uv array, so the checks after
 * Apply see the values that Apply wrote.
 */
package app.ui;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class UvEditorJobTest {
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
    public void textureButtonWithTargetOpensTheUvEditorAndApplyTurnsTheFaceUvs() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Face top = Scene.instance.objects.get(2).faces.get(3); // the example box's top, its uvs the unit square
        float[] corner = top.dots.get(0).uv;
        assertTrue(corner[0] == 0 && corner[1] == 1);
        click(activity, 5510); // face level; a tap on the top picks it
        AppStart.tapPicking(activity, 400, 300, top.pickId);
        AppStart.waitFor(() -> top.selected);
        // The target cell is held before 141 is sent, and the cast below expects UvEditor. Without
        // a held target, the UvSelect tests show that 141 opens UvSelectScreen instead.
        AppStart.holdTargetCell(activity);
        click(activity, 141);
        UvEditor editor = (UvEditor) activity.renderer.currentState;

        AppStart.touch(activity, MotionEvent.ACTION_UP, aMain.buttonSize / 2f, aMain.toolbarHeight * 8.5f); // the finger lifts
        View rotate = editor.rootView.findViewById(R.id.btn_rotate);
        long t = SystemClock.uptimeMillis();
        // The drag runs on the rotate button from y 9100 to y 100, a move of 9000 pixels, which
        // the editor turns into a rotation.
        rotate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 9100, 0));
        rotate.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        editor.rootView.findViewById(R.id.setuv_btn).performClick();

        // a quarter turn about the centre moves the corner (0, 1) to another corner
        assertTrue(Math.abs(corner[0] - 0.5f) > 0.1f && Math.abs(corner[1] - 0.5f) > 0.1f);
        // Together with the check above, this requires the corner to have left both the centre and
        // its starting point (0, 1).
        assertFalse(Math.abs(corner[0]) < 0.01f && Math.abs(corner[1] - 1) < 0.01f);
        // Apply must also close the editor, leaving some other state in the renderer.
        assertNotSame(editor, activity.renderer.currentState);
    }
}
