package app.ui;

import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Spinner;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.behavior.Behavior;
import app.mechanism.Mechanism;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class BehaviorListJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void generatorBehaviourButtonOpensTheListAndTheModeSpinnerSetsTheEventMode() throws Exception {
        // spinners report a selection only when it changes, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        aMain activity = AppStart.launch(null).get();
        SceneObject2 spawn = new SceneObject2();
        spawn.kind = Mechanism.createAndAdd(7, Scene.instance);
        spawn.kind.actor = Actor.load(activity, "-1", Scene.instance);
        spawn.selected = true;
        Scene.instance.objects.add(spawn);
        AppStart.holdTargetCell(activity);
        View button = new View(activity);
        button.setId(301);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof MechanicSettings);
        MechanicSettings settings = (MechanicSettings) activity.renderer.currentState;

        settings.rootView.findViewById(R.id.btn_behavior).performClick();
        AppStart.waitFor(() -> activity.renderer.currentState instanceof BehaviorListScreen);
        BehaviorListScreen behaviours = (BehaviorListScreen) activity.renderer.currentState;
        ((Spinner) behaviours.rootView.findViewById(R.id.spn_mode)).setSelection(2);
        AppStart.waitFor(() -> true);

        assertSame(behaviours.behaviorSet, spawn.kind.animation);
        assertSame(Behavior.ALL[2], spawn.kind.animation.modes[BehaviorListScreen.selectedEvent]);
    }
}
