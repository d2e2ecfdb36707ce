package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class MaterialListTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void exampleButtonAddsAndChecksABuiltInMaterialAndBackCloses() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ModelScreen screen = activity.renderer;
        screen.showMainState();
        screen.openPreviewState();
        ListController list = (ListController) screen.currentState;
        int before = Scene.instance.materials.size();

        list.rootView.findViewById(R.id.btn_example2).performClick();
        assertEquals(before + 1, Scene.instance.materials.size());
        assertEquals("-2", Scene.instance.materials.get(before).id);
        assertEquals(before, list.getCheckedPosition());

        View back = new View(activity);
        back.setId(270);
        activity.glView.onClick(back);
        assertSame(screen.mainScreenState, screen.currentState);
    }
}
