package app.ui;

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
public class ColorToneJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void toneButtonOpensThePanelAndARedDragTintsTheSelectedFaces() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 quad = new SceneObject2();
        Face face = Face.createFace(quad, SceneMesh.MAT_NULL, new float[]{0, 0, 0}, new float[]{0, 0, 1}, new float[]{1, 0, 1}, new float[]{1, 0, 0});
        quad.faces.add(face);
        quad.selected = true;
        Scene.instance.objects.add(quad);
        Scene.instance.updateIds();
        View button = new View(activity);
        button.setId(142);
        activity.glView.onClick(button);
        ColorTonePanel panel = (ColorTonePanel) activity.renderer.currentState;
        float red = face.dots.get(0).color[0];

        View redButton = panel.panelView.findViewById(R.id.btn_red);
        long t = SystemClock.uptimeMillis();
        redButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        redButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));

        assertTrue(face.dots.get(0).color[0] > red + 0.4f);
    }
}
