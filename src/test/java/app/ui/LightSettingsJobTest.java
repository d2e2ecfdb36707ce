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
}
