/*
 * Moves an actor with WanderBounceBehavior along a three-joint Bone route and checks what it does
 * at the route's end. npcOnRoute builds the scene, the bone and an actor whose CollisionBody is
 * the only entry in a fresh static body list, then arms event 0. Each test steps updateFrame with
 * 30 per tick for at most 400 ticks. An open route should reverse direction, and a closed route
 * should wrap back to its first joint. Statics are cleared after each test.
 */
package app.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import actor.Actor;
import app.behavior.WanderBounceBehavior;
import app.scene.CollisionBody;
import app.scene.Scene;

import java.util.ArrayList;

import com.solrifen.a3dmappro.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * Kept in a field so the tests can compare the actor's currentState with particular joints.
     */
    private Bone route;

    /** An NPC set up as an actor generator spawns one, with the route as its bone, at the first joint. */
    private Actor npcOnRoute(boolean closed) {
        Scene scene = new Scene("route");
        route = Bone.addBone(scene, "patrol");
        route.closed = closed;
        // One all-zero array of nine floats is handed to placeJoint for every joint.
        float[] start = new float[9];
        for (int i = 0; i < 3; i++) {
            Bone.placeJoint(route.joints, new Joint(i + 1), start); // a straight line 1 unit apart along +x
        }
        Actor npc = new Actor();
        npc.scene = scene;
        npc.bone = route;
        npc.position = new float[]{0f, 0f, 0f};
        npc.useGravity = false;
        CollisionBody body = new CollisionBody(npc.size);
        // The body's velocity field and the actor's position hold the same array, so a write
        // through either one is seen through the other.
        body.velocity = npc.position;
        body.objectKind = 333;
        body.actor = npc;
        npc.body = body;
        // Replacing the static list means bodies from earlier tests are not part of this run.
        CollisionBody.allBodies = new ArrayList<>();
        CollisionBody.addBody(body);
        npc.animations.modes[0] = new WanderBounceBehavior();
        npc.setEvent(0, 0L);
        return npc;
    }

    @Test
    public void npcWalksItsOpenRouteToTheEndAndTurnsBack() {
        Actor npc = npcOnRoute(false);
        float farthest = 0f;
        // The loop stops as soon as routeDirection leaves 1, which is the turn at the route's end,
        // or after 400 ticks.
        for (int tick = 0; tick < 400 && npc.routeDirection == 1; tick++) {
            npc.updateFrame(null, 30);
            farthest = Math.max(farthest, npc.position[0]);
        }
        // arrival counts within 0.5 in x and z of the last joint (x = 2)
        assertTrue("did not reach the route's end: " + farthest, farthest > 1.5f && farthest < 2f);
        assertEquals("an open route is walked back", -1, npc.routeDirection);
        // Once it has turned, the actor's next target is the middle joint, index 1, on the way
        // back.
        assertSame(route.joints.get(1), npc.currentState);
    }

    @Test
    public void aClosedRouteWrapsToItsFirstJoint() {
        Actor npc = npcOnRoute(true);
        boolean reachedEnd = false;
        // The loop ends only after the actor has passed x = 1.5 and is targeting joint 0 again,
        // which proves it wrapped rather than reversed.
        for (int tick = 0; tick < 400 && !(reachedEnd && npc.currentState == route.joints.get(0)); tick++) {
            npc.updateFrame(null, 30);
            reachedEnd |= npc.position[0] > 1.5f;
        }
        assertTrue(reachedEnd);
        assertSame(route.joints.get(0), npc.currentState);
        // On a closed route the direction stays forward.
        assertEquals(1, npc.routeDirection);
    }
}
