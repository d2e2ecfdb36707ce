package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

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
}
