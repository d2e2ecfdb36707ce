package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

@RunWith(RobolectricTestRunner.class)
public class FacePlaneCutTest {
    @After
    public void forgetProject() {
        AppStart.clearStatics();
    }

    @Test
    public void cutWithTargetSplitsTheQuadsObjectInTwoAtTheCutLength() throws Exception {
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        Scene scene = Scene.instance;
        // a 2 x 2 quad in the y = 0 plane
        SceneObject2 quad = new SceneObject2();
        Face face = Face.createFace(quad, SceneMesh.MAT_NULL, new float[]{0, 0, 0}, new float[]{0, 0, 2}, new float[]{2, 0, 2}, new float[]{2, 0, 0});
        quad.faces.add(face);
        face.selected = true;
        scene.objects.add(quad);
        scene.updateIds();
        FaceEditor.cutValues[4] = 0.5f;
        FrameSwapper.swapMode = 0;
        AppStart.holdTargetCell(activity);

        FaceEditor editor = new FaceEditor(activity.renderer);
        activity.renderer.pushState(editor, true);
        new ModelEditClickListener(editor, new View(activity), 0).onClick(null);

        assertFalse(scene.objects.contains(quad));
        float[] widths = new float[2];
        int half = 0;
        for (SceneObject2 part : scene.objects.subList(scene.objects.size() - 2, scene.objects.size())) {
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (Face piece : part.faces) {
                for (Vertex dot : piece.dots) {
                    min = Math.min(min, dot.position[2]);
                    max = Math.max(max, dot.position[2]);
                }
            }
            widths[half++] = max - min;
        }
        assertEquals(0.5f + 1.5f, widths[0] + widths[1], 1e-4f);
        assertEquals(0.5f * 1.5f, widths[0] * widths[1], 1e-4f);
    }
}
