/*
 * Tests CollisionBody floor snapping and wall push-out against bodies that each hold one triangle.
 * The plane helper fills a CollisionTriangle and runs setupTriangle on it. It then wraps the
 * triangle in a group and in a body whose box uses the same bounds array. Each test then places a
 * small body against that plane and checks its corrected position and the ContactFlags that get
 * set.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import actor.MainHero;
import app.geometry.Vec3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionBodyTest {
    /** A body holding one triangle on the plane through origin with the given normal. */
    private static CollisionBody plane(Vec3 normal, Vec3 origin, float[][] vertices, float[] bounds) {
        CollisionBody.CollisionTriangle tri = new CollisionBody.CollisionTriangle();
        tri.faceNormal = normal;
        tri.origin = origin;
        tri.vertices = vertices;
        tri.bounds = bounds;
        CollisionBody.setupTriangle(tri);
        CollisionBody.CollisionGroup group = new CollisionBody.CollisionGroup();
        // The group gets its own copy of the bounds, so the group and the triangle do not share
        // one array.
        group.bounds = bounds.clone();
        group.triangles.add(tri);
        // The bounds are read as min x, y, z and then max x, y, z, which matches the floor's {-10,
        // 0, -10, 10, 0, 10}.
        CollisionBody body = new CollisionBody(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
        body.collisionGroups.add(group);
        return body;
    }

    @Test
    public void aBodySunkIntoTheFloorIsLiftedOntoIt() {
        CollisionBody floor = plane(new Vec3(0.0F, 1.0F, 0.0F), new Vec3(0.0F, 0.0F, 0.0F),
                new float[][]{{-10.0F, 0.0F, -10.0F}, {10.0F, 0.0F, -10.0F}, {0.0F, 0.0F, 10.0F}},
                new float[]{-10.0F, 0.0F, -10.0F, 10.0F, 0.0F, 10.0F});
        CollisionBody body = new CollisionBody();
        // The body's bottom, minY, is 0.1 below the floor at y = 0. The snap should raise both
        // values by that 0.1: minY becomes 0 and position y goes from 0.4 to 0.5.
        body.position = new float[]{0.0F, 0.4F, 0.0F};
        body.minY = -0.1F;
        ContactFlags contact = new ContactFlags();

        assertTrue(CollisionBody.snapToFloor(body, floor, contact, true));
        assertEquals(0.0F, body.minY, 1e-5F);
        assertEquals(0.5F, body.position[1], 1e-5F);
        assertTrue(contact.onFloor);
        assertTrue(contact.landed);
    }

    @Test
    public void aBodyRunningIntoAWallIsPushedBackOutOfIt() {
        // A wall in the plane x = 1 whose normal points along -x, towards the body.
        CollisionBody wall = plane(new Vec3(-1.0F, 0.0F, 0.0F), new Vec3(1.0F, 0.0F, 0.0F),
                new float[][]{{1.0F, -10.0F, -10.0F}, {1.0F, 10.0F, -10.0F}, {1.0F, 0.0F, 10.0F}},
                new float[]{1.0F, -10.0F, -10.0F, 1.2F, 10.0F, 10.0F});
        CollisionBody body = new CollisionBody();
        // Worked number: the body starts at x 0.9 and should end at 1.0 - 0.23 (its height value)
        // - 0.001 = 0.769.
        body.position = new float[]{0.9F, 1.0F, 0.0F};
        body.height = 0.23F;
        body.minY = 0.5F;
        body.maxY = 1.5F;
        ContactFlags contact = new ContactFlags();

        // A wall hit is expected to return 2 and to set hitWall.
        assertEquals(2, CollisionBody.stepCollision(null, new MainHero(), contact, body, wall));
        assertTrue(contact.hitWall);
        assertEquals(1.0F - 0.23F - 0.001F, body.position[0], 1e-4F);
    }
}
