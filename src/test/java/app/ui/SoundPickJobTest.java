package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mechanism.Mechanism;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class SoundPickJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void mechanismSoundFieldPicksABuiltInSoundForTheMechanism() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 door = new SceneObject2();
        door.kind = Mechanism.createAndAdd(3, Scene.instance);
        door.selected = true;
        Scene.instance.objects.add(door);
        AppStart.holdTargetCell(activity); // 301 with a finger on the target opens the mechanism
        View button = new View(activity);
        button.setId(301);
        activity.glView.onClick(button);
        MechanicSettings settings = (MechanicSettings) activity.renderer.currentState;

        settings.rootView.findViewById(R.id.sound_field).performClick();
        SoundPickerPanel picker = (SoundPickerPanel) activity.renderer.currentState;
        ListView list = picker.listView;
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        picker.rootView.findViewById(R.id.btn_open).performClick();

        assertEquals(2, door.kind.soundId);
        assertSame(settings, activity.renderer.currentState);
    }
}
