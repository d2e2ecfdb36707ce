package tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import actor.Actor;
import actor.MainHero;
import app.files.DatabaseHolder;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.nav.ActionScope;
import app.nav.Edge;
import app.nav.GraphNode;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.ui.ActorListScreen;
import app.ui.BaseTouchHandler;
import app.ui.HeroDialogState;
import app.ui.ObjectSettingsHandler;
import app.ui.RenderTicker;
import graphics.render.Renderer;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayModeJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics(); // ends the play threads first: a dialog that closes meanwhile shows the play state again
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The eye button; returns the hero once the play state is shown and the play threads run. */
    private static MainHero play(aMain activity) throws InterruptedException {
        DatabaseHolder.setParamInt(40, 1); // the purchase, recorded as the app records it: no trial deadline
        View eye = new View(activity);
        eye.setId(777);
        activity.glView.onClick(eye);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof RenderTicker && !CollisionBody.useCollision);
        return MainHero.instance;
    }

    /** Object settings (301) for the selected objects, with spinners set as a finger sets them, then back. */
    private static void objectSettings(aMain activity, int... spinnerAndPosition) throws InterruptedException {
        View button = new View(activity);
        button.setId(301);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        View panel = ((ObjectSettingsHandler) activity.renderer.currentState).panelView;
        for (int i = 0; i < spinnerAndPosition.length; i += 2) {
            ((Spinner) panel.findViewById(spinnerAndPosition[i])).setSelection(spinnerAndPosition[i + 1]);
            AppStart.waitFor(() -> true);
        }
        activity.onBackPressed();
    }

    @Test
    public void eyeButtonPlaysInThePlayFrameWhereTheStickWalksTheHeroUntilBack() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // the size the GL surface reports on a phone (onSurfaceChanged never runs here)
        RenderState.screenWidth = 1920;
        RenderState.screenHeight = 1080;
        SceneObject2 floor = Scene.instance.objects.get(0);
        floor.selected = true; // a tap on it selects it (CameraTouchJobTest)
        float[] bounds = floor.getBounds(Scene.instance);
        tasks.SceneRenderer frames = activity.glView.renderer;
        Renderer editorFrame = frames.activeTask;
        BaseTouchHandler editor = activity.renderer.currentState;

        MainHero hero = play(activity);
        assertNotNull("play scene not cloned", Scene.buffering);
        assertSame(Scene.buffering, hero.scene);
        assertArrayEquals("hero model not set up", hero.organism.size, hero.center, 0f);
        assertTrue(CollisionBody.allBodies.stream().anyMatch(b -> b.actor == hero && b.objectKind == 333));
        assertTrue(Math.abs(hero.position[0] - bounds[6]) < 1f && Math.abs(hero.position[2] - bounds[8]) < 1f);
        // the play frame draws the on-screen controls of the play copy
        assertSame(frames.gameFrameTask, frames.activeTask);
        ArrayList<Sprite> controls = (ArrayList<Sprite>) frames.gameFrameTask.entries;
        assertEquals(Scene.buffering.programs.length - 1, controls.size());

        // a finger on the stick (Move, the first control) pushed up: the game loop walks the hero
        Sprite stick = controls.get(0);
        float x = stick.positions[0] * 1920, y = (1 - stick.positions[1]) * 1080;
        float hx = hero.position[0], hz = hero.position[2];
        AppStart.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        AppStart.touch(activity, MotionEvent.ACTION_MOVE, x, y - 100);
        AppStart.waitFor(() -> Math.abs(hero.position[0] - hx) + Math.abs(hero.position[2] - hz) > 0.05f);
        assertTrue("hero did not walk", Math.abs(hero.position[0] - hx) + Math.abs(hero.position[2] - hz) > 0.05f);
        assertEquals("hero fell through the floor", bounds[4], hero.position[1], 0.05f);
        AppStart.touch(activity, MotionEvent.ACTION_UP, x, y - 100);
        assertEquals("the released stick still pushes", 0f, hero.speed2, 0f);
        // a tap on Jump (the control after Move and Fonar): the hero leaves the floor
        Sprite jump = controls.get(2);
        AppStart.touch(activity, MotionEvent.ACTION_DOWN, jump.positions[0] * 1920, (1 - jump.positions[1]) * 1080);
        AppStart.touch(activity, MotionEvent.ACTION_UP, jump.positions[0] * 1920, (1 - jump.positions[1]) * 1080);
        AppStart.waitFor(() -> hero.position[1] > bounds[4] + 0.1f);
        assertTrue("hero did not jump", hero.position[1] > bounds[4] + 0.1f);

        // back: the play loop ends (waitForPhysics returns once the physics thread ended) and the
        // editor's frame and state come back
        activity.onBackPressed();
        assertTrue(CollisionBody.useCollision);
        assertSame(editorFrame, frames.activeTask);
        assertSame(editor, activity.renderer.currentState);
    }

    @Test
    public void theHeroFallsThroughANoCollisionBoxOntoACollisionBox() throws Exception {
        // spinners report a selection only when it changes, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        aMain activity = AppStart.launch(null).get();
        // the example's two stacked boxes: the lower one (y 0 to 1) keeps "Collision"
        SceneObject2 top = Scene.instance.objects.get(4);
        assertEquals(1f, top.getBounds(Scene.instance)[1], 0f);
        top.selected = true;
        objectSettings(activity, R.id.collisionid, 0); // "No collision"
        assertEquals(0, top.scaleFactor);

        MainHero hero = play(activity); // 0.01 above the upper box
        int start = aMain.operationCount; // the physics loop's passes
        AppStart.waitFor(() -> aMain.operationCount > start + 60);
        assertEquals("the hero does not stand on the lower box", 1f, hero.position[1], 0.05f);
    }

    @Test
    public void aGeneratorSpawnsItsNpcWhenPlayStarts() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(145);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        ActorListScreen list = (ActorListScreen) activity.renderer.currentState;
        list.rootView.findViewById(R.id.btn_example1).performClick();
        int mechanisms = Scene.instance.meshes.size();
        list.rootView.findViewById(R.id.btn_createActorGeneratorMM).performClick();
        AppStart.waitFor(() -> Scene.instance.meshes.size() > mechanisms);
        Mechanism generator = Scene.instance.meshes.get(mechanisms);
        activity.onBackPressed();
        Scene.instance.objects.get(0).selected = true; // the floor, where the hero starts

        play(activity);
        AppStart.waitFor(() -> !Actor.registered.isEmpty());
        assertEquals("no NPC spawned", 1, Actor.registered.size());
        assertSame(generator, Actor.registered.get(0).team);
    }

    @Test
    public void aSensorUnderTheHeroStartsItsEpisodeWhichShowsItsDialog() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        controller.pause().resume(); // a pause stops the episode nodes until play starts again
        SceneObject2 box = Scene.instance.objects.get(3); // the lower stacked box, tapped: the pick finds it
        AppStart.tapAndAnswerPick(activity, 300, 150, box.pickId);
        AppStart.waitFor(() -> box.selected);
        // a Sensor mechanism, and the "Sensor" collision kind, whose touch fires it
        objectSettings(activity, R.id.mechanicTypeid, 5, R.id.collisionid, 3);
        assertEquals(5, box.kind.type);
        assertEquals(3, box.scaleFactor);
        // the episode by touch (146): a mechanic event dragged from the palette, on the mechanism that Get takes
        // from the selected box, then a dialog linked after it
        AppStart.openEpisodeEditor(activity);
        GraphNode event = AppStart.dragEpisodeNode(activity, 0, 150, 100); // node_mm_event
        activity.findViewById(R.id.tv_mechanic).performClick();
        activity.findViewById(R.id.btn_get).performClick();
        assertSame(box.kind, event.fillMode);
        GraphNode dialog = AppStart.dragEpisodeNode(activity, 2, 300, 100); // node_dialog_start
        AppStart.linkEpisodeNodes(activity, 150, 100, 300, 100);
        activity.onBackPressed();

        play(activity); // the hero starts on the sensor
        AppStart.waitFor(() -> activity.renderer.currentState instanceof HeroDialogState);
        assertTrue("the episode did not start", activity.renderer.currentState instanceof HeroDialogState);
        assertSame(dialog, ((HeroDialogState) activity.renderer.currentState).dialogData.node);
    }

    @Test
    public void afterTheTrialDeadlineOnlyTheFullVersionPlays() throws Exception {
        aMain activity = AppStart.launch(null).get();
        activity.deadlineMillis = System.currentTimeMillis() - 1;
        View eye = new View(activity);
        eye.setId(505);
        activity.glView.onClick(eye);
        eye.setId(777);
        activity.glView.onClick(eye);
        AppStart.waitFor(() -> true);
        assertSame("the ads message shows", activity.renderer.adsDialog, activity.renderer.currentState);
        assertNull(Scene.buffering);

        DatabaseHolder.setParamInt(40, 1); // the purchase, recorded as the app records it
        activity.glView.onClick(eye);
        // until the play threads run, so that none starts after this test
        AppStart.waitFor(() -> Scene.buffering != null && !CollisionBody.useCollision);
        assertNotNull("play was not prepared", Scene.buffering);
    }
}
