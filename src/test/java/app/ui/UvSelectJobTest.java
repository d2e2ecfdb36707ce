package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
import app.scene.Vertex;

@RunWith(RobolectricTestRunner.class)
public class UvSelectJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void textureButtonOpensTheTextureScreenAndCreateCubeAddsACubeInTheCurrentMaterial() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(141);
        activity.glView.onClick(button);
        UvSelectScreen screen = (UvSelectScreen) activity.renderer.currentState;
        SceneMesh material = activity.renderer.currentObject();
        int objects = Scene.instance.objects.size();

        screen.rootView.findViewById(R.id.createcube_btn).performClick();
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects);

        SceneObject2 cube = Scene.instance.objects.get(Scene.instance.objects.size() - 1);
        assertFalse(cube.faces.isEmpty());
        for (Face face : cube.faces) {
            assertSame(material, face.context);
        }
    }

    @Test
    public void createPlaneAddsOneFaceMappedToTheCrop() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(141);
        activity.glView.onClick(button);
        UvSelectScreen screen = (UvSelectScreen) activity.renderer.currentState;
        int objects = Scene.instance.objects.size();

        screen.rootView.findViewById(R.id.createplane_btn).performClick();
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects);

        assertEquals(objects + 1, Scene.instance.objects.size());
        SceneObject2 plane = Scene.instance.objects.get(objects);
        assertEquals(1, plane.faces.size());
        float minU = 1, maxU = 0, minV = 1, maxV = 0;
        for (Vertex dot : plane.faces.get(0).dots) {
            minU = Math.min(minU, dot.uv[0]);
            maxU = Math.max(maxU, dot.uv[0]);
            minV = Math.min(minV, dot.uv[1]);
            maxV = Math.max(maxV, dot.uv[1]);
        }
        // the crop of a new screen: a tenth of the picture from its corner (setFloorQuad pulls the far edges in)
        assertEquals(screen.cropX, minU, 1e-6f);
        assertEquals(screen.cropY, minV, 1e-6f);
        assertEquals(screen.cropX + screen.cropWidth, maxU, 0.001f);
        assertEquals(screen.cropY + screen.cropHeight, maxV, 0.001f);
        assertTrue(screen.cropWidth > 0 && screen.cropWidth < 1);
    }
}
