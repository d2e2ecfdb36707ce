/*
 * Drives aMain, started through AppStart.launch, with view clicks and touch drags. Button 145
 * opens ActorListScreen. The example button appends an actor to Scene.instance.textures, and the
 * generator button appends a type 7 mechanism bound to that actor. Dragging a value button on
 * ActorSettingPage raises the value. The second test changes health, damage and gravity, leaves
 * the page to save, reopens the project through the menu, and reads the reloaded actor at the same
 * index. Statics are cleared after each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import actor.Actor;
import app.anima.OrganismRenderer;
import app.mechanism.Mechanism;
import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class ActorJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void actorButtonAddsTheExampleActorPlacesAGeneratorAndItsSettingsChangeIt() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(145);
        activity.glView.onClick(button);
        // The condition always holds, so this waits only as long as AppStart.waitFor itself takes.
        AppStart.waitFor(() -> true);
        ActorListScreen list = (ActorListScreen) activity.renderer.currentState;
        // The new actor is expected at exactly this index, the old size of the list.
        int actors = Scene.instance.textures.size();

        list.rootView.findViewById(R.id.btn_example1).performClick();
        // Exactly one actor is added, and the list screen's current actor becomes that one.
        assertEquals(actors + 1, Scene.instance.textures.size());
        Actor actor = Scene.instance.textures.get(actors);
        assertEquals(actor, list.currentActor);
        // its animations (robot3's) are baked in 30 ms frames over their whole length, not one frame each
        assertTrue("one baked frame", ((OrganismRenderer) actor.organism).animaFrames.get(0).size() > 1);

        int mechanisms = Scene.instance.meshes.size();
        list.rootView.findViewById(R.id.btn_createActorGeneratorMM).performClick();
        // The generator is added asynchronously, so the test waits for the mechanism list to grow
        // before reading its last entry.
        AppStart.waitFor(() -> Scene.instance.meshes.size() > mechanisms);
        Mechanism generator = Scene.instance.meshes.get(Scene.instance.meshes.size() - 1);
        // The newest mechanism should be of type 7 and bound to the example actor.
        assertEquals(7, generator.type);
        assertEquals(actor, generator.actor);

        list.rootView.findViewById(R.id.btn_setting).performClick();
        ActorSettingPage page = (ActorSettingPage) activity.renderer.currentState;
        float oldWeight = actor.weight;
        View weight = page.rootView.findViewById(R.id.btn_weight);
        long t = SystemClock.uptimeMillis();
        // A press at x 100 followed by a move to x 140 is a 40 px drag to the right.
        weight.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        weight.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 100, 0));
        // With a delta of 0.01, the weight must change by more than 0.01 to pass.
        assertNotEquals(oldWeight, actor.weight, 0.01f);
        assertTrue(actor.weight > oldWeight);
    }

    @Test
    public void healthDamageAndGravitySetOnTheActorPageSurviveSaveAndReload() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(145);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        ActorListScreen list = (ActorListScreen) activity.renderer.currentState;
        int index = Scene.instance.textures.size();
        list.rootView.findViewById(R.id.btn_example1).performClick();
        Actor actor = Scene.instance.textures.get(index);
        list.rootView.findViewById(R.id.btn_setting).performClick();
        ActorSettingPage page = (ActorSettingPage) activity.renderer.currentState;

        // Expected values are start + 10, the step for a 40 px drag. Damage is read from and
        // compared on viewDistance.
        float health = actor.health + 10, damage = actor.viewDistance + 10;
        long t = SystemClock.uptimeMillis();
        for (int id : new int[]{R.id.btn_health, R.id.btn_damage}) {
            View value = page.rootView.findViewById(id); // 40 px to the right: +10
            value.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            value.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 100, 0));
        }
        CheckBox gravity = page.rootView.findViewById(R.id.chk_useGravity);
        gravity.performClick(); // on by default: now off

        // leaving the page saves the project; Back, Projects and Open load it again
        String name = Scene.instance.sceneName;
        // The old save is deleted first, so the wait below can only be satisfied by the new save.
        File saved = new File(activity.getFilesDir(), "projects/" + name);
        saved.delete();
        activity.onBackPressed();
        // Waits until the file holds more than 8 bytes and the app is idle.
        AppStart.waitFor(() -> saved.length() > 8 && AppStart.appIdle());
        // Kept so the wait below can see Scene.instance replaced by the reopened project.
        Scene before = Scene.instance;
        activity.onBackPressed(); // from the actor list to the main screen
        activity.onBackPressed(); // the menu
        ((ModelScreen.MenuState) activity.renderer.currentState).menuView.findViewById(R.id.btn_projects).performClick();
        ((ProjectMenu) activity.renderer.currentState).root.findViewById(R.id.btn_open).performClick(); // the open project's row is preselected
        AppStart.waitFor(() -> Scene.instance != before && AppStart.appIdle());

        // The reloaded actor is read at the same index, with a tolerance of 0.5 on each value.
        Actor loaded = Scene.instance.textures.get(index);
        assertEquals(health, loaded.health, 0.5f);
        assertEquals(damage, loaded.viewDistance, 0.5f);
        assertFalse(loaded.useGravity);
    }
}
