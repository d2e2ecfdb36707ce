package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class MechanismSettingJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void objectSettingsChooseAMechanismTypeAndOpenItsSettings() throws Exception {
        // spinners report a selection only when it changes, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        aMain activity = AppStart.launch(null).get();
        SceneObject2 box = Scene.instance.objects.get(2);
        AppStart.tapPicking(activity, 400, 300, box.pickId);
        AppStart.waitFor(() -> box.selected);
        View button = new View(activity);
        button.setId(301);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        ObjectSettingsHandler settings = (ObjectSettingsHandler) activity.renderer.currentState;

        ((Spinner) settings.panelView.findViewById(R.id.mechanicTypeid)).setSelection(3);
        AppStart.waitFor(() -> box.kind != null);
        assertEquals(3, box.kind.type);
        assertTrue(Scene.instance.meshes.contains(box.kind));

        settings.panelView.findViewById(R.id.mechanicSetting).performClick();
        assertSame(box.kind, ((MechanicSettings) activity.renderer.currentState).setting);
    }
}
