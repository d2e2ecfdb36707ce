/*
 * Tests Light.trigger by reading the light's floats in the scene's vertex buffer, 16 per light.
 * Slot 3 reads 1 while the light is switched on and 0 once it is off, and slot 7 carries the fade
 * or blink level. Before each test, a lamp object in the scene owns the light, the buffer is
 * rebuilt, and CollisionBody's tick statics are set so the play threads run. Fades and blinks
 * change on other threads, so the checks poll.
 */
package app.scene;

import static org.junit.Assert.assertEquals;

import java.util.function.BooleanSupplier;

import com.solrifen.a3dmappro.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private final Scene scene = new Scene("lights");
    private final Light light = new Light();

    @Before
    public void levelInPlay() {
        SceneObject2 lamp = new SceneObject2();
        scene.objects.add(lamp);
        light.owner = lamp;
        scene.lights.add(light);
        // Rebuilt after the light is added, so the buffer already holds this light's 16 slots.
        scene.rebuildVertexBuffer();
        CollisionBody.tickCounter = CollisionBody.tickDelay; // the play threads' tick agrees
        CollisionBody.isReady = false; // and the game runs
    }

    private float slot(int k) {
        // For example, a light at index 2 has its slot 7 at 2 * 16 + 7 = 39.
        return scene.vertexBuffer.get(light.index * 16 + k);
    }

    /**
     * Polls every 10 ms for at most 3 s. It returns even if the condition never holds, leaving the
     * following assertion to report the failure.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aSmoothLightFadesUpAndOnTheSecondSwitchFadesDownAndGoesOff() throws Exception {
        light.mode = 0;
        // The fade starts from brightness 0.
        scene.setVertexFloat7(light, 0f);
        light.trigger(scene, false);
        waitUntil(() -> slot(7) == 1f);
        assertEquals(1f, slot(7), 0f);
        assertEquals(1f, slot(3), 0f);

        // A second trigger fades down. Slot 3 drops to 0 only once the fade has ended.
        light.trigger(scene, true);
        waitUntil(() -> slot(3) == 0f);
        assertEquals(0f, slot(7), 0f);
        assertEquals("switched off at the end of the fade", 0f, slot(3), 0f);
    }

    @Test
    public void aFlashingLightBlinksUntilSwitchedOff() throws Exception {
        light.mode = 1;
        light.trigger(scene, false);
        // A flashing light is switched on at once, before any wait.
        assertEquals(1f, slot(3), 0f);
        waitUntil(() -> slot(7) == 0f);
        assertEquals("dark phase", 0f, slot(7), 0f);
        waitUntil(() -> slot(7) == 1f);
        assertEquals("lit again", 1f, slot(7), 0f);

        light.trigger(scene, true);
        assertEquals(0f, slot(3), 0f);
    }

    @Test
    public void aLightWhoseOwnerIsNotInTheSceneIgnoresTriggers() {
        // The new owner is not in scene.objects, so the trigger changes nothing: generation stays
        // the same and switchedOn keeps its value.
        light.owner = new SceneObject2();
        int generation = light.generation;
        light.trigger(scene, true);
        assertEquals(generation, light.generation);
        assertEquals(true, light.switchedOn);
    }
}
