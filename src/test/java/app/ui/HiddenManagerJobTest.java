package app.ui;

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

@RunWith(RobolectricTestRunner.class)
public class HiddenManagerJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void hiddenButtonRevealsHiddenFacesAndBackHidesOnlyTheOnesStillSelected() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 quads = new SceneObject2();
        Face kept = Face.createFace(quads, SceneMesh.MAT_NULL, new float[]{0, 0, 0}, new float[]{0, 0, 1}, new float[]{1, 0, 1}, new float[]{1, 0, 0});
        Face rehidden = Face.createFace(quads, SceneMesh.MAT_NULL, new float[]{2, 0, 0}, new float[]{2, 0, 1}, new float[]{3, 0, 1}, new float[]{3, 0, 0});
        quads.faces.add(kept);
        quads.faces.add(rehidden);
        kept.hidden = rehidden.hidden = true;
        Scene.instance.objects.add(quads);
        Scene.instance.updateIds();
        View button = new View(activity);
        button.setId(549);
        activity.glView.onClick(button);
        HiddenManagerPage page = (HiddenManagerPage) activity.renderer.currentState;
        assertFalse(kept.hidden);
        assertTrue(kept.selected && rehidden.selected);

        page.manageView.findViewById(R.id.btn_unhide_all).performClick();
        rehidden.selected = true;
        button.setId(270);
        activity.glView.onClick(button);

        assertSame(activity.renderer.mainScreenState, activity.renderer.currentState);
        assertFalse(kept.hidden);
        assertTrue(rehidden.hidden);
    }
}
