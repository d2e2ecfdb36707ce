/*
 * Walks from a new cube through the object settings, the mechanism settings and the sound picker.
 * It checks that picking row 2 sets soundId 2 on the cube's mechanism and that Open returns to the
 * same mechanism settings screen. The spinner system property changes how Robolectric reports
 * selections, and tearDown clears it so it cannot affect other tests.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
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
public class SoundPickJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void mechanismSoundFieldPicksABuiltInSoundForTheMechanism() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only a change, as on a phone
        aMain activity = AppStart.launch(null).get();
        int objects = Scene.instance.objects.size();
        click(activity, 555); // a cube, left selected
        // The new cube is the first object past the old count, so index objects reads it.
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects && AppStart.appIdle());
        SceneObject2 door = Scene.instance.objects.get(objects);
        click(activity, 301); // object settings: mechanism type 3, then its settings
        AppStart.waitFor(() -> true); // the spinners report their first item on layout
        ObjectSettingsHandler object = (ObjectSettingsHandler) activity.renderer.currentState;
        ((Spinner) object.panelView.findViewById(R.id.mechanicTypeid)).setSelection(3);
        // Choosing item 3 has to give the cube a kind of type 3 that is also in the scene's
        // meshes, and the wait polls until kind is set.
        AppStart.waitFor(() -> door.kind != null);
        assertEquals(3, door.kind.type);
        assertTrue(Scene.instance.meshes.contains(door.kind));
        object.panelView.findViewById(R.id.mechanicSetting).performClick();
        MechanicSettings settings = (MechanicSettings) activity.renderer.currentState;

        settings.rootView.findViewById(R.id.sound_field).performClick();
        SoundPickerPanel picker = (SoundPickerPanel) activity.renderer.currentState;
        ListView list = picker.listView;
        // Row 2 is selected before Open, so the stored soundId must equal that row index.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        picker.rootView.findViewById(R.id.btn_open).performClick();

        assertEquals(2, door.kind.soundId);
        // Open must return to the very MechanicSettings object, not to a new one.
        assertSame(settings, activity.renderer.currentState);
    }
}
