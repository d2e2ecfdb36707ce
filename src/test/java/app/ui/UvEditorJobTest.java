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

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class UvEditorJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void textureButtonWithTargetOpensTheUvEditorAndApplyTurnsTheFaceUvs() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 quad = new SceneObject2();
        Face face = Face.createFace(quad, SceneMesh.MAT_NULL, new float[]{0, 0, 0}, new float[]{0, 0, 1}, new float[]{1, 0, 1}, new float[]{1, 0, 0});
        quad.faces.add(face);
        quad.selected = face.selected = true;
        Scene.instance.objects.add(quad);
        Scene.instance.updateIds();
        float[][] uvs = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < 4; i++) {
            face.dots.get(i).uv[0] = uvs[i][0];
            face.dots.get(i).uv[1] = uvs[i][1];
        }
        AppStart.holdTargetCell(activity);
        View button = new View(activity);
        button.setId(141);
        activity.glView.onClick(button);
        UvEditor editor = (UvEditor) activity.renderer.currentState;

        AppStart.touch(activity, MotionEvent.ACTION_UP, aMain.buttonSize / 2f, aMain.toolbarHeight * 8.5f); // the finger lifts
        View rotate = editor.rootView.findViewById(R.id.btn_rotate);
        long t = SystemClock.uptimeMillis();
        rotate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 9100, 0));
        rotate.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        editor.rootView.findViewById(R.id.setuv_btn).performClick();

        // a quarter turn about the centre moves the corner (0, 0) to another corner
        float[] corner = face.dots.get(0).uv;
        assertTrue(Math.abs(corner[0] - 0.5f) > 0.1f && Math.abs(corner[1] - 0.5f) > 0.1f);
        assertFalse(Math.abs(corner[0]) < 0.01f && Math.abs(corner[1]) < 0.01f);
        assertNotSame(editor, activity.renderer.currentState);
    }
}
