package tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;

import actor.Actor;
import actor.MainHero;
import app.geometry.Vec3;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.nav.GraphNode;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.ui.ActorListScreen;
import app.ui.BaseTouchHandler;
import app.ui.EpisodeEditor;
import app.ui.ModelScreen;
import app.ui.ObjectSettingsHandler;
import app.ui.RenderTicker;
import app.ui.RenderTicker.RenderTickerState;
import app.weapon.Weapon;
import graphics.render.Renderer;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayModeJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics(); // ends the play threads first: a dialog that closes meanwhile shows the play state again
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The eye button, inside the trial time from the app's start as a new user plays; returns the
     * hero once the play state is shown and the play threads run.
     */
    private static MainHero play(aMain activity) throws InterruptedException {
        // the size the GL surface reports on a phone (onSurfaceChanged never runs here)
        RenderState.screenWidth = 1920;
        RenderState.screenHeight = 1080;
        click(activity, 777);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof RenderTicker && !CollisionBody.useCollision);
        return MainHero.instance;
    }

    private static void click(aMain activity, int id) {
        View button = new View(activity);
        button.setId(id);
        activity.glView.onClick(button);
    }

    /**
     * A finger event on the play frame's control of that layer (its entry in Scene.programs), the
     * given pixels below the control's middle.
     */
    private static void touchControl(aMain activity, int action, int layer, float below) {
        Sprite control = ((ArrayList<Sprite>) activity.glView.renderer.gameFrameTask.entries).get(layer - 1);
        AppStart.touch(activity, action, control.positions[0] * 1920, (1 - control.positions[1]) * 1080 + below);
    }

    private static void tapControl(aMain activity, int layer) {
        touchControl(activity, MotionEvent.ACTION_DOWN, layer, 0);
        touchControl(activity, MotionEvent.ACTION_UP, layer, 0);
    }

    /**
     * A tap on the level (no double tap: the last one is over 200 ms old); the GL thread answers
     * the pick with the object's colour id, as handlePicking reads it back.
     */
    private static void select(aMain activity, SceneObject2 object) throws InterruptedException {
        AppStart.tapPicking(activity, 400, 300, object.pickId);
        AppStart.waitFor(() -> object.selected);
        assertTrue("the tap selected nothing", object.selected);
    }

    /**
     * A look drag along the screen's middle row, starting beside the controls, in steps of the
     * given pixels until the point (x, z) is straight ahead of the hero (within 3 degrees).
     */
    private static void turnTowards(aMain activity, MainHero hero, float x, float z, int from, int step) {
        AppStart.touch(activity, MotionEvent.ACTION_DOWN, from, 540);
        while (!ahead(hero, x, z) && from > 0 && from < 1920) {
            AppStart.touch(activity, MotionEvent.ACTION_MOVE, from += step, 540);
        }
        AppStart.touch(activity, MotionEvent.ACTION_UP, from, 540);
        assertTrue("the hero does not face the point", ahead(hero, x, z));
    }

    private static boolean ahead(MainHero hero, float x, float z) {
        float[] to = {x - hero.position[0], 0, z - hero.position[2]};
        float[] look = {RenderState.lookDirection[0], 0, RenderState.lookDirection[2]};
        return Vec3.dotNormalized(to, look) > Math.cos(Math.toRadians(3));
    }

    /** The episode editor's palette icon 4 dropped at x, y: a hero-set node, its value dragged on its button. */
    private static GraphNode addHeroSet(aMain activity, float x, float y, int value) {
        GraphNode node = AppStart.dragEpisodeNode(activity, 4, x, y);
        Button button = activity.findViewById(R.id.btn_health_delta);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        for (int i = 1; i <= Math.abs(value); i++) { // a whole unit per move
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 400 + Integer.signum(value) * 30 * i, 100, 0));
        }
        assertEquals("" + value, button.getText().toString());
        return node;
    }

    /** The actor list (145): its example actor, and a generator of it that starts with the game. */
    private static Mechanism addGenerator(aMain activity) throws InterruptedException {
        click(activity, 145);
        AppStart.waitFor(() -> true);
        ActorListScreen list = (ActorListScreen) activity.renderer.currentState;
        list.rootView.findViewById(R.id.btn_example1).performClick();
        int mechanisms = Scene.instance.meshes.size();
        list.rootView.findViewById(R.id.btn_createActorGeneratorMM).performClick();
        AppStart.waitFor(() -> Scene.instance.meshes.size() > mechanisms);
        activity.onBackPressed();
        return Scene.instance.meshes.get(mechanisms);
    }

    /** Object settings (301) for the selected objects, with spinners set as a finger sets them, then back. */
    private static void objectSettings(aMain activity, int... spinnerAndPosition) throws InterruptedException {
        click(activity, 301);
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
        SceneObject2 floor = Scene.instance.objects.get(0);
        select(activity, floor);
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
        assertEquals("the released stick still pushes", 0f, hero.inputSpeed, 0f);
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
        select(activity, top);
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
        Mechanism generator = addGenerator(activity);
        select(activity, Scene.instance.objects.get(0)); // the floor, where the hero starts

        play(activity);
        AppStart.waitFor(() -> !Actor.registered.isEmpty());
        assertEquals("no NPC spawned", 1, Actor.registered.size());
        assertSame(generator, Actor.registered.get(0).team);
    }

    @Test
    public void sitSquatsTheHeroAndTheNextTouchStandsHimUp() throws Exception {
        aMain activity = AppStart.launch(null).get();
        click(activity, 505);
        MainHero hero = play(activity);
        tapControl(activity, 5);
        assertTrue("the hero did not squat", hero.crouching);
        assertEquals(hero.crouchHeight, hero.height, 0f);
        // standing up waits at most 150 ms for the physics thread's head-room probe; a touch it
        // missed changes nothing, and the user touches again
        for (int touches = 0; touches < 5 && hero.crouching; touches++) {
            tapControl(activity, 5);
        }
        assertFalse("the hero did not stand up", hero.crouching);
        assertEquals(hero.standingHeight, hero.height, 0f);
    }

    @Test
    public void shotWithTheWeaponInHandTakesTheWeaponsDamageOffTheNpcInTheLook() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // the selected block saved as a weapon (515): the weapon in hand
        select(activity, Scene.instance.objects.get(2));
        Weapon before = Weapon.current;
        click(activity, 515);
        AppStart.waitFor(() -> Weapon.current != before && AppStart.appIdle());
        addGenerator(activity); // at the camera: the floor's centre, where the hero starts
        select(activity, Scene.instance.objects.get(0));

        MainHero hero = play(activity);
        AppStart.waitFor(() -> !Actor.registered.isEmpty());
        Actor npc = Actor.registered.get(0); // spawned on the hero, the bodies' push moves it beside him
        int pass = aMain.operationCount;
        AppStart.waitFor(() -> aMain.operationCount > pass + 10);
        turnTowards(activity, hero, npc.position[0], npc.position[2], 960, -10);
        float health = npc.health, damage = Weapon.current.settings[Weapon.indexDamage];
        int shots = RenderTickerState.lastTick;
        touchControl(activity, MotionEvent.ACTION_DOWN, 7, 0);
        AppStart.waitFor(() -> RenderTickerState.lastTick > shots);
        touchControl(activity, MotionEvent.ACTION_UP, 7, 0);
        AppStart.waitFor(() -> Weapon.kindNone == 0); // the burst ended
        assertTrue("no shot", RenderTickerState.lastTick > shots);
        assertEquals(health - damage * (RenderTickerState.lastTick - shots), npc.health, 0.001f);
    }

    @Test
    public void theHeroClimbsAStackOfStairsAndWalksOnOverItsTop() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        aMain activity = AppStart.launch(null).get();
        // the example's stacked boxes (x -4.5 to -3.5, y 0 to 2, z 1.5 to 2.5) become "Stairs"
        for (int box = 3; box <= 4; box++) {
            select(activity, Scene.instance.objects.get(box));
            objectSettings(activity, R.id.collisionid, 5);
        }
        select(activity, Scene.instance.objects.get(0)); // the hero starts at the floor's centre
        MainHero hero = play(activity);
        turnTowards(activity, hero, -3.5f, 2f, 400, 10); // the middle of the stack's near side

        // the stick pulled down walks the hero the way he looks, against the stairs up them, and
        // on over the top; a held finger keeps reporting where it is
        touchControl(activity, MotionEvent.ACTION_DOWN, 1, 0);
        for (long end = System.currentTimeMillis() + 60000; hero.position[0] > -3.8f && System.currentTimeMillis() < end; ) {
            touchControl(activity, MotionEvent.ACTION_MOVE, 1, 100);
            int pass = aMain.operationCount;
            AppStart.waitFor(() -> aMain.operationCount > pass);
        }
        assertEquals("the hero is not on top of the stack", 2f, hero.position[1], 0.05f);
        touchControl(activity, MotionEvent.ACTION_UP, 1, 100);
    }

    @Test
    public void aHeroSetNodeWithAPositiveValueHealsTheHero() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        aMain activity = AppStart.launch(null).get();
        // the sensor's episode: a hit of 3 on the hero, then 2 back
        AppStart.sensorEpisode(activity, Scene.instance.objects.get(3), 150, 100);
        addHeroSet(activity, 300, 100, -3);
        addHeroSet(activity, 300, 250, 2);
        AppStart.linkEpisodeNodes(activity, 150, 100, 300, 100);
        AppStart.linkEpisodeNodes(activity, 300, 100, 300, 250);
        activity.onBackPressed();

        MainHero hero = play(activity); // the hero starts on the sensor
        AppStart.waitFor(() -> hero.health == 99f);
        assertEquals("the hero did not heal", 99f, hero.health, 0.001f);
    }
}
