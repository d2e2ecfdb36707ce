/*
 * Checks that a generator's behaviour list sets an event mode. The example actor and its generator
 * are added through ActorListScreen. Button 301 with the target cell held opens MechanicSettings,
 * and the behavior button opens BehaviorListScreen. Choosing mode spinner item 2 should store the
 * screen's behaviorSet as the spawned object's kind.animation, with Behavior.ALL[2] at the
 * selected event. Statics and the spinner property are reset after the test.
 */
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

import app.behavior.Behavior;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class BehaviorListJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        // Cleared so later tests get the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void generatorBehaviourButtonOpensTheListAndTheModeSpinnerSetsTheEventMode() throws Exception {
        // spinners report a selection only when it changes, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        aMain activity = AppStart.launch(null).get();
        View actors = new View(activity);
        actors.setId(145);
        activity.glView.onClick(actors);
        // The screen change is awaited, not assumed, before the cast below.
        AppStart.waitFor(() -> activity.renderer.currentState instanceof ActorListScreen);
        ActorListScreen list = (ActorListScreen) activity.renderer.currentState;
        list.rootView.findViewById(R.id.btn_example1).performClick(); // the example actor joins the scene
        int objects = Scene.instance.objects.size();
        list.rootView.findViewById(R.id.btn_createActorGeneratorMM).performClick(); // its generator, left selected
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects && AppStart.appIdle());
        // The generator's object is expected at the old object count.
        SceneObject2 spawn = Scene.instance.objects.get(objects);
        AppStart.holdTargetCell(activity); // 301 with a finger on the target opens the generator's mechanism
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

        // The object must hold the screen's own behaviour set instance, not a copy.
        assertSame(behaviours.behaviorSet, spawn.kind.animation);
        // The spinner index is used directly as an index into Behavior.ALL, stored under the
        // screen's selected event.
        assertSame(Behavior.ALL[2], spawn.kind.animation.modes[BehaviorListScreen.selectedEvent]);
    }
}
