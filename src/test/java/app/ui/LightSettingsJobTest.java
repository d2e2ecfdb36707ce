/*
 * Checks the light settings screen. Its two static helpers, also used by the effect screen test,
 * place a light and open its settings, and then make it the sun through the type spinner. The
 * tests drag the intensity button and open the sun shadow page. They also set a shadow map size
 * that must come back after the app is paused, saved, destroyed and started again.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
        // Some tests set this JVM-wide property; clearing it keeps it out of later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /** 564 places a light, left as the selection; 403 opens its settings. Returns the light. */
    static Light placeLightAndOpenItsSettings(aMain activity) throws InterruptedException {
        Scene scene = Scene.instance;
        // The old light count: the new light lands at this index, and the wait ends when the list
        // grows past it.
        int lights = scene.lights.size();
        click(activity, 564);
        AppStart.waitFor(() -> scene.lights.size() > lights);
        SceneObject2 lamp = scene.objects.get(scene.objects.size() - 1); // the light's object, a light kind (3)
        assertEquals(3, lamp.nameIndex);
        // The lamp object carries the very Light just added to scene.lights.
        assertSame(scene.lights.get(lights), lamp.light);
        click(activity, 403);
        // Lets posted work run so the settings screen is current before the check.
        AppStart.waitFor(() -> true);
        assertTrue(activity.renderer.currentState instanceof LightSettingsScreen);
        return scene.lights.get(lights);
    }

    /** A light placed, its settings opened and its type set to "Sun" (with robolectric.useRealSpinnerSelection on). */
    static Light placeSun(aMain activity) throws InterruptedException {
        Light light = placeLightAndOpenItsSettings(activity);
        Spinner type = ((LightSettingsScreen) activity.renderer.currentState).rootView.findViewById(R.id.spn_typelight);
        // Index 1 of the type spinner is Sun; the sun state picks up the light after the selection
        // is reported.
        type.setSelection(1);
        AppStart.waitFor(() -> Scene.instance.sunState.displayHolder == light);
        return light;
    }

    @Test
    public void placedLightsSettingsChangeItsIntensityByADrag() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Light light = placeLightAndOpenItsSettings(activity);
        // color[3] holds the intensity that the drag changes.
        float intensity = light.color[3];

        View button = ((LightSettingsScreen) activity.renderer.currentState).rootView.findViewById(R.id.btn_intensivity);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A 300 px drag to the right must raise it.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 100, 0));
        assertTrue(light.color[3] > intensity);
    }

    @Test
    public void sunTypeMakesTheLightTheSunAndItsButtonOpensTheSunShadowPage() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only a change
        aMain activity = AppStart.launch(null).get();
        Light light = placeSun(activity);
        assertSame(light, Scene.instance.sunState.displayHolder);
        // Being the sun sets fade[2] to exactly 1.
        assertEquals(1f, light.fade[2], 0f);

        View sun = activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting);
        assertEquals(View.VISIBLE, sun.getVisibility());
        sun.performClick();
        assertTrue(activity.renderer.currentState instanceof SettingsPanel);
    }

    @Test
    public void shadowSizeSetOnTheSunPageSizesTheShadowMapWhenTheProjectOpensAgain() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ActivityController<aMain> first = AppStart.launch(null);
        aMain activity = first.get();
        placeSun(activity);
        activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).performClick();
        SettingsPanel sun = (SettingsPanel) activity.renderer.currentState;
        float before = sun.baseScale;
        View size = sun.panelView.findViewById(R.id.btn_textureSize); // a drag to the right raises the map size
        long t = SystemClock.uptimeMillis();
        size.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A drag of 512 px to the right, then Apply; after that, baseScale holds the chosen map
        // size.
        size.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 612, 100, 0));
        sun.panelView.findViewById(R.id.btn_textureSize_apply).performClick();
        int chosen = (int) sun.baseScale;
        assertTrue(chosen > before);

        String name = Scene.instance.sceneName;
        // The path is made by appending the scene name to projectsDir().
        File saved = new File(activity.projectsDir() + name);
        first.pause(); // the app saves the project when it goes to the background
        // The project counts as saved once the file has more than 8 bytes, parameter 82 names this
        // project and the app is idle.
        AppStart.waitFor(() -> saved.length() > 8 && name.equals(DatabaseHolder.getParamString(82)) && AppStart.appIdle());
        first.stop().destroy();
        // Clears the statics as between tests, so the relaunch must load everything from the saved
        // project.
        AppStart.clearStatics();
        RenderState.shadowMapSizeSetting = 0; // the next start is a new process: the field as the class begins it

        AppStart.launch(null); // the start opens the last project
        assertEquals(name, Scene.instance.sceneName);
        // The size can only come from the saved project, since the field was reset to 0.
        assertEquals(chosen, RenderState.shadowMapSizeSetting);
    }
}
