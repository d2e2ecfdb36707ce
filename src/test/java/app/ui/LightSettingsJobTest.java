package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.files.DatabaseHolder;
import app.mesh.RenderState;
import app.scene.Light;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class LightSettingsJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void lightButtonOpensTheSettingsAndADragOnIntensityChangesTheLight() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 lamp = new SceneObject2();
        Light light = new Light();
        light.owner = lamp;
        lamp.light = light;
        lamp.selected = true;
        Scene.instance.objects.add(lamp);
        Scene.instance.addFace(light);
        View button = new View(activity);
        button.setId(403);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        assertTrue(activity.renderer.currentState instanceof LightSettingsScreen);

        View intensity = ((LightSettingsScreen) activity.renderer.currentState).rootView.findViewById(R.id.btn_intensivity);
        long t = SystemClock.uptimeMillis();
        intensity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        intensity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 100, 0));
        assertTrue(light.color[3] > 1.2f);
    }

    @Test
    public void sunButtonOfASunLightOpensTheSunShadowPage() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 lamp = new SceneObject2();
        Light light = new Light();
        light.owner = lamp;
        lamp.light = light;
        lamp.selected = true;
        light.fade[2] = 1; // type sun
        Scene.instance.objects.add(lamp);
        Scene.instance.addFace(light);
        View button = new View(activity);
        button.setId(403);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        assertTrue(activity.renderer.currentState instanceof LightSettingsScreen);

        activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).performClick();
        assertTrue(activity.renderer.currentState instanceof SettingsPanel);
    }

    @Test
    public void shadowSizeSetOnTheSunPageSizesTheShadowMapWhenTheProjectOpensAgain() throws Exception {
        ActivityController<aMain> first = AppStart.launch(null);
        aMain activity = first.get();
        View button = new View(activity);
        button.setId(564); // add a light: it comes in selected
        activity.glView.onClick(button);
        AppStart.waitFor(() -> Scene.instance.faces.size() > 0 && AppStart.appIdle());
        button.setId(403);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        LightSettingsScreen lights = (LightSettingsScreen) activity.renderer.currentState;
        ((Spinner) lights.rootView.findViewById(R.id.spn_typelight)).setSelection(1); // type: sun
        AppStart.waitFor(() -> true);
        activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).performClick();
        SettingsPanel sun = (SettingsPanel) activity.renderer.currentState;
        float before = sun.baseScale;
        View size = sun.panelView.findViewById(R.id.btn_textureSize); // a drag to the right raises the map size
        long t = SystemClock.uptimeMillis();
        size.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 612, 100, 0));
        sun.panelView.findViewById(R.id.btn_textureSize_apply).performClick();
        int chosen = (int) sun.baseScale;
        assertTrue(chosen > before);

        String name = Scene.instance.sceneName;
        File saved = new File(activity.projectsDir() + name);
        first.pause(); // the app saves the project when it goes to the background
        AppStart.waitFor(() -> saved.length() > 8 && name.equals(DatabaseHolder.getParamString(82)) && AppStart.appIdle());
        first.stop().destroy();
        AppStart.clearStatics();
        RenderState.shadowMapSizeSetting = 0; // the next start is a new process: the field as the class begins it

        AppStart.launch(null); // the start opens the last project
        assertEquals(name, Scene.instance.sceneName);
        assertEquals(chosen, RenderState.shadowMapSizeSetting);
    }
}
