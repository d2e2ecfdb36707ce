/*
 * Drives Mechanism through three uses: a move mechanism stepped frame by frame through tickAll, a
 * sensor started by collision contact that later stops on its own, and a one-shot teleport that
 * moves MainHero. These tests set static state such as Mechanism.loopFrames,
 * CollisionBody.tickDelay and MainHero.instance, which is why tearDown calls AppStart.clearStatics
 * after each one.
 */
package app.mechanism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import actor.Actor;
import actor.MainHero;
import app.scene.CollisionBody;
import app.scene.Face;
import app.scene.SceneObject2;
import app.scene.Vertex;

import java.util.ArrayList;

import com.solrifen.a3dmappro.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MechanismTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void moveMechanismCarriesItsObjectAlongTheNormalOverItsFrames() {
        // A length of 2.0 over 10 frames means a step of 0.2 along the panel's normal (0,1,0) on
        // each tick.
        Mechanism door = Mechanism.newMechanism(1);
        door.length = 2.0F;
        door.frameTotal = 10;
        SceneObject2 panel = new SceneObject2();
        panel.position = new float[]{1.0F, 0.0F, 0.0F};
        panel.normal = new float[]{0.0F, 1.0F, 0.0F};
        ArrayList<SceneObject2> objects = new ArrayList<>();
        objects.add(panel);
        NormalOrder frame = new NormalOrder();
        frame.mechanism = door;
        frame.objects = objects;
        frame.strategy = new Mechanism.MoveStep();
        // The list is cleared first so that tickAll advances only this frame.
        Mechanism.loopFrames.clear();
        Mechanism.addLoopFrame(frame, 0);

        for (int i = 0; i < 5; i++) {
            Mechanism.fastForward = false;
            Mechanism.tickAll();
        }
        // Halfway through, 5 ticks of 0.2 give 1.0 along y, and the frame is not yet finished.
        assertEquals(1.0F, panel.offset[1], 1e-4F);
        assertFalse(frame.finished);
        for (int i = 0; i < 5; i++) {
            Mechanism.fastForward = false;
            Mechanism.tickAll();
        }
        assertEquals(2.0F, panel.offset[1], 1e-4F);
        // offset[0] equals the panel's starting x of 1.0, so the offset is expected to carry the
        // position as well as the move along y.
        assertEquals(1.0F, panel.offset[0], 1e-4F);
        assertTrue(frame.finished);
    }

    @Test
    public void sensorFiresOnContactAndStopsWhenTheContactEnds() throws Exception {
        Mechanism sensor = Mechanism.newMechanism(5);
        SceneObject2 pad = new SceneObject2();
        pad.kind = sensor;
        CollisionBody body = new CollisionBody();
        body.objectKind = 3;
        // The body points at pad, and pad's kind is the sensor mechanism, which is how checkSensor
        // reaches it.
        body.sceneObject = pad;
        // A short tickDelay of 50 keeps the sensor's own stop well inside the 2000 ms polling
        // window below.
        CollisionBody.tickDelay = 50;

        assertTrue(CollisionBody.checkSensor(null, null, body, new Actor()));
        assertTrue(sensor.running);
        assertEquals(1, sensor.useCount);
        // Touching again while it runs only keeps it running.
        assertTrue(CollisionBody.checkSensor(null, null, body, new Actor()));
        assertEquals(1, sensor.useCount);

        // Polls every 20 ms for up to 2 s, because running is cleared asynchronously after the
        // checks stop.
        long deadline = System.currentTimeMillis() + 2000L;
        while (sensor.running && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        assertFalse(sensor.running);
    }

    @Test
    public void aOneShotTeleportMovesTheHeroOntoItsTargetAndEnds() {
        // The teleport's target is pad, whose single face has one vertex at (3,1,4).
        Mechanism teleport = Mechanism.newMechanism(11);
        teleport.oneShot = true;
        teleport.counter = 1; // without the zoom effect
        SceneObject2 pad = new SceneObject2();
        Face top = new Face(pad, null);
        Vertex corner = new Vertex(top);
        corner.position = new float[]{3.0F, 1.0F, 4.0F};
        top.dots.add(corner);
        pad.faces.add(top);
        teleport.targetSprite = pad;
        teleport.linkedSprites.add(pad);
        MainHero.instance = new MainHero();

        // After activate returns, the teleport is expected to have fired and ended already, with
        // the hero placed exactly on that vertex.
        Mechanism.activate(null, null, teleport, 0);
        assertFalse("the teleport never fired", teleport.running);
        assertArrayEquals(new float[]{3.0F, 1.0F, 4.0F}, MainHero.instance.position, 0.0F);
    }
}
