package tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import actor.MainHero;
import app.files.DatabaseHolder;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.tasks.MeshEditOps;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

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
        CollisionBody.tickDelay = 0; // ends the app's sync threads, as waitForPhysics does
        Scene.buffering = null;
        MainHero.instance = null;
        AppStart.clearStatics();
    }

    @Test
    public void eyeButtonSpawnsHeroWhoWalksInTheGameLoopUntilBackAndPause() throws Exception {
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        View button = new View(activity);
        button.setId(505); // select all: the edit screen with the eye
        activity.glView.onClick(button);
        float[] bounds = MeshEditOps.getSelectionBounds(Scene.instance);

        button.setId(777);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> Scene.buffering != null && MainHero.instance != null && !CollisionBody.useCollision);

        MainHero hero = MainHero.instance;
        assertNotNull("play scene not cloned", Scene.buffering);
        assertSame(Scene.buffering, hero.scene);
        assertArrayEquals("hero model not set up", hero.organism.size, hero.center, 0f);
        assertTrue(CollisionBody.allBodies.stream().anyMatch(b -> b.actor == hero && b.objectKind == 333));
        assertTrue(Math.abs(hero.position[0] - bounds[6]) < 1f && Math.abs(hero.position[2] - bounds[8]) < 1f);

        // the stick pushed forward: the game loop (GlViewTask 1) walks the hero
        float x = hero.position[0], z = hero.position[2];
        hero.setInput(0f, 1f);
        AppStart.waitFor(() -> Math.abs(hero.position[0] - x) + Math.abs(hero.position[2] - z) > 0.05f);
        assertTrue("hero did not walk", Math.abs(hero.position[0] - x) + Math.abs(hero.position[2] - z) > 0.05f);

        // back leaves the (hidden) edit screen for the main screen with nothing selected
        activity.onBackPressed();
        assertSame(activity.renderer.mainScreenState, activity.renderer.currentState);
        assertTrue(MeshEditOps.getSelectedWithFaces(Scene.instance).isEmpty());
        // leaving the app (onPause) stops the loop: waitForPhysics returns once the physics thread ended
        controller.pause();
        assertTrue(CollisionBody.useCollision);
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
