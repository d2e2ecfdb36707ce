/*
 * Builds and runs the collision tests of a 3D scene. createBody turns each scene object into a
 * CollisionBody that holds groups of face planes, setupTriangle precomputes a rotation chain for
 * each face, and loadScene registers the bodies in the shared allBodies list. During play,
 * stepCollision tests one body against another with probe spheres at its side, feet and head. The
 * probe methods treat each group as a convex volume, and stepCollision moves the body out along
 * the face they find while recording the contact in ContactFlags. snapToFloor lifts bodies onto
 * terrain triangles and pushApart separates two bodies, while checkSensor starts or pauses a
 * sensor's mechanism so the body is not pushed back by it.
 */
package app.scene;

import android.app.Activity;
import android.opengl.Matrix;
import android.util.Log;

import actor.Actor;
import actor.MainHero;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mechanism.Mechanism;
import app.mechanism.SensorThread;
import app.mesh.RenderState;
import app.ui.SortComparator2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

public final class CollisionBody {

    /**
     * Scratch slot that setupTriangle overwrites with each rotation it builds; every triangle
     * keeps its own reference to the matrices it was given.
     */
    static public float[] rotationMatrix;
    static public boolean isReady;
    /**
     * Delay handed to every SensorThread that checkSensor starts.
     */
    public static int tickDelay;
    static public int tickCounter;
    static public boolean useCollision;
    /**
     * Base step length. maxStep is five steps (0.125) and largeStep ten (0.25); stepCollision sets
     * verticalSpeed to minus two steps (-0.05) on a walkable slope and to -maxStep on steep
     * ground.
     */
    static public float stepSize;
    static public float maxStep;
    static public float largeStep;
    /**
     * Reference point far below the scene, passed to Face.computeFaceNormal when createBody builds
     * terrain triangles.
     */
    public static final float[] farBelow;
    /**
     * Compared with floor normals in stepCollision: the absolute dot product is the incline, 1 for
     * flat ground.
     */
    public static final Vec3 upVector;
    static public final float[] upDirection;
    static public final float[] downDirection;
    /**
     * Every body built by loadScene or passed to addBody; loadScene appends to it without clearing
     * it first.
     */
    static public ArrayList<CollisionBody> allBodies;
    /** The RenderState.loadState of a scene ready to play; mechanisms stop when it changes. */
    public static final int readyState = 0;
    /** Set when the light settings switch the lights on. */
    public static int ambientLevel;
    public static int isAmbientSettings;

    static {
        new CollisionBody();
        isReady = false;
        tickDelay = 333;
        tickCounter = 0;
        useCollision = true;
        stepSize = 0.025f;
        maxStep = stepSize * 5;
        largeStep = stepSize * 10;
        farBelow = new float[]{0.0f, -999999.0f, 0.0f};
        upVector = new Vec3(0.0f, 1.0f, 0.0f);
        upDirection = new float[]{0.0f, 1.0f, 0.0f};
        downDirection = new float[]{0.0f, -1.0f, 0.0f};
        new CollisionBody();
        // Starts empty; loadScene and addBody fill it.
        allBodies = new ArrayList<>();
    }

    /**
     * Scene object this body was built from; checkSensor reads its mechanism.
     */
    public SceneObject2 sceneObject;
    /**
     * Actor that owns the body; pushApart ignores a target whose actor has negative health.
     */
    public Actor actor;
    /**
     * Read by stepCollision, where it picks between a push along the floor normal and a straight
     * vertical push, and gates the look-ahead probe on steep ground.
     */
    public boolean grounded;
    /**
     * Half of the full sizes given to the extents constructor; pushApart uses [0] as the
     * horizontal radius and twice [1] as the height.
     */
    public float[] halfExtents = new float[3];
    /**
     * The body's weight; pushApart splits the push between two bodies by it.
     */
    public float weight = 0.0f;
    /**
     * pushApart reads this array as the body's base point: [1] is the bottom of its vertical span
     * and [0] and [2] its horizontal centre.
     */
    public float[] velocity = {0.0f, 0.0f, 0.0f};
    /**
     * updateOrientation eases a standing actor's platformVelocity toward this value.
     */
    public float[] targetVelocity = {0.0f, 0.0f, 0.0f};
    /**
     * Centre of the body; stepCollision probes at its x and z, and translate keeps it and the
     * bounds in step.
     */
    public float[] position = new float[3];
    /**
     * stepCollision scales this by 10 to place the look-ahead probe on steep ground.
     */
    public Vec3 probeOffset = new Vec3(0.0f, 0.0f, 0.0f);
    /**
     * Groups of face planes; each group is tested as one convex volume by the probe methods.
     */
    public ArrayList<CollisionGroup> collisionGroups;
    /**
     * Copied from the scene object's pickId2; stepCollision copies it into the player's
     * targetGroup.
     */
    public int groupId;
    /**
     * Collision kind taken from the object's scaleFactor: 0 builds a box, 1, 3 and 5 one group of
     * faces, 4 terrain, 6 one group per element. stepCollision treats 5 as stairs, and checkSensor
     * acts only on 3.
     */
    public int objectKind;
    /**
     * World-space box. stepCollision compares its Y range with the target's to decide which probes
     * run.
     */
    public float minX;
    public float minY;
    public float minZ;
    public float maxX;
    public float maxY;
    public float maxZ;
    /**
     * Radius of the probe spheres and step of their bands in stepCollision; the extents
     * constructor keeps it at least 0.05.
     */
    public float height;
    /**
     * Set only by the extents constructor.
     */
    public float radius;

    /**
     * Probe result. distance is the separation of the sphere from the chosen face and is zero or
     * negative, its magnitude being the depth; normal is the face direction to push out along.
     */
    public static final class CollisionHit {
        public float distance;
        public Vec3 normal = new Vec3();
    }

    /**
     * One planar face of a group, with rotations that carry an offset from origin into a frame
     * whose x axis runs along faceNormal.
     */
    public static final class CollisionTriangle {
        public Face polygon;
        /**
         * Up to three matrices, filled in order by addTransform; transformVector applies them A,
         * then B, then C.
         */
        public float[] transformA;
        public float[] transformB;
        public float[] transformC;
        /**
         * Face bounds padded by 0.001. Only terrain (kind 4) triangles get them, and snapToFloor
         * skips any triangle without them.
         */
        public float[] bounds;
        /**
         * The three corners used by snapToFloor's inside test; only kind 4 sets them.
         */
        public float[][] vertices;
        public Vec3 faceNormal = new Vec3();
        /**
         * First vertex of the face; the plane passes through it and probes measure offsets from
         * it.
         */
        public Vec3 origin = new Vec3();
    }

    /**
     * A set of faces probed together as one convex volume: a sphere touches the group only when it
     * reaches behind every face plane. bounds holds min x, y, z, then max x, y, z.
     */
    public static final class CollisionGroup {
        public float[] bounds = new float[6];
        public ArrayList<CollisionTriangle> triangles = new ArrayList<>();

        public CollisionGroup() {
            // Starts inverted so the first widening sets both ends. A group that is never widened
            // (kinds 0, 1, 3 and 5) fails overlapsSphere for any sphere, so probeBody reaches such
            // a group only through its single-group path.
            bounds[0] = Float.MAX_VALUE;
            bounds[1] = Float.MAX_VALUE;
            bounds[2] = Float.MAX_VALUE;
            bounds[3] = -Float.MAX_VALUE;
            bounds[4] = -Float.MAX_VALUE;
            bounds[5] = -Float.MAX_VALUE;
        }

        // Returns min xyz, max xyz, center xyz and the vertex count.
        public final float[] computeBounds(float[] rotMatrix, float[] pivot) {
            // With a rotation, each vertex is turned about pivot: it is shifted by minus pivot,
            // rotated as a direction (w 0), then shifted back.
            float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
            float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            int vertCount = 0;
            for (CollisionTriangle tri : triangles) {
                for (Vertex v : tri.polygon.dots) {
                    // Counts once per face dot, so a corner shared by several faces is counted
                    // each time.
                    vertCount++;
                    float[] pos = {v.position[0], v.position[1], v.position[2], 0};
                    if (rotMatrix != null) {
                        GeometryUtils.subtractInto(pos, pivot, pos);
                        Matrix.multiplyMV(pos, 0, rotMatrix, 0, pos, 0);
                        GeometryUtils.addVectors(pos, pivot, pos);
                    }
                    if (pos[0] < min[0]) {
                        min[0] = pos[0];
                    }
                    if (pos[1] < min[1]) {
                        min[1] = pos[1];
                    }
                    if (pos[2] < min[2]) {
                        min[2] = pos[2];
                    }
                    if (pos[0] > max[0]) {
                        max[0] = pos[0];
                    }
                    if (pos[1] > max[1]) {
                        max[1] = pos[1];
                    }
                    if (pos[2] > max[2]) {
                        max[2] = pos[2];
                    }
                }
            }
            // The vertex count is stored as a float. An empty group gives min at MAX and max at
            // -MAX, and its centre is 0 because the two extremes cancel.
            float[] result = {min[0], min[1], min[2], max[0], max[1], max[2], (max[0] + min[0]) * 0.5f, (max[1] + min[1]) * 0.5f, (max[2] + min[2]) * 0.5f, vertCount};
            return result;
        }

        /**
         * Compares the sphere's bounding cube, of side 2*radius, with bounds using open intervals,
         * so a cube that only touches the box does not count.
         */
        public final boolean overlapsSphere(Vec3 center, float radius) {
            return overlapRange(bounds[0], bounds[3], center.x - radius, center.x + radius)
                    && overlapRange(bounds[1], bounds[4], center.y - radius, center.y + radius)
                    && overlapRange(bounds[2], bounds[5], center.z - radius, center.z + radius);
        }
    }

    /**
     * Empty body: no groups, zero extents, bounds and position at the origin.
     */
    public CollisionBody() {
        float[] axisBounds = GeometryUtils.extraAxisBoundsDefault;
        collisionGroups = new ArrayList<>();
        groupId = 0;
        objectKind = 0;
    }

    /**
     * extents are full sizes: {1, 2, 1} gives halfExtents {0.5, 1, 0.5} and height 1. The 0.05
     * floor keeps the probe spheres from having zero radius. radius adds 0.05 to min4 of the three
     * half extents and 10. Bounds and position stay zero.
     */
    public CollisionBody(float[] extents) {
        float[] axisBounds = GeometryUtils.extraAxisBoundsDefault;
        collisionGroups = new ArrayList<>();
        groupId = 0;
        objectKind = 0;
        this.halfExtents[0] = extents[0] / 2.0f;
        this.halfExtents[1] = extents[1] / 2.0f;
        this.halfExtents[2] = extents[2] / 2.0f;
        this.height = Math.max(this.halfExtents[1], 0.05f);
        this.radius = GeometryUtils.min4(this.halfExtents[0], this.halfExtents[1], this.halfExtents[2], 10.0f) + 0.05f;
    }

    /**
     * Box from two corners, with position at its centre: corners (0,0,0) and (2,4,2) give (1,2,1).
     * halfExtents, height and radius stay zero.
     */
    public CollisionBody(float bodyMinX, float bodyMinY, float bodyMinZ, float bodyMaxX, float bodyMaxY, float bodyMaxZ) {
        float[] axisBounds = GeometryUtils.extraAxisBoundsDefault;
        collisionGroups = new ArrayList<>();
        groupId = 0;
        objectKind = 0;
        this.minX = bodyMinX;
        this.minY = bodyMinY;
        this.minZ = bodyMinZ;
        this.maxX = bodyMaxX;
        this.maxY = bodyMaxY;
        this.maxZ = bodyMaxZ;
        float[] midpoint = this.position;
        midpoint[0] = (bodyMaxX + bodyMinX) * 0.5f;
        midpoint[1] = (bodyMaxY + bodyMinY) * 0.5f;
        midpoint[2] = (bodyMaxZ + bodyMinZ) * 0.5f;
    }

    /**
     * Moves position and bounds together so the box stays around the centre; halfExtents and
     * velocity are not changed.
     */
    public static void translate(CollisionBody body, Vec3 delta) {
        body.position[0] += delta.x;
        body.position[1] += delta.y;
        body.position[2] += delta.z;
        body.minX += delta.x;
        body.minY += delta.y;
        body.minZ += delta.z;
        body.maxX += delta.x;
        body.maxY += delta.y;
        body.maxZ += delta.z;
    }

    /**
     * Array form of translate, with the same effect.
     */
    public static void translateBy(CollisionBody body, float[] delta) {
        body.position[0] += delta[0];
        body.position[1] += delta[1];
        body.position[2] += delta[2];
        body.minX += delta[0];
        body.minY += delta[1];
        body.minZ += delta[2];
        body.maxX += delta[0];
        body.maxY += delta[1];
        body.maxZ += delta[2];
    }

    /**
     * Eases the actor's platformVelocity toward the target's targetVelocity. X and Z close half the
     * gap per call and Y is copied at once. While a gap remains it applies a random torque and
     * plays a sound.
     */
    public static void updateOrientation(Actor actor, CollisionBody body) {
        Random rng = new Random();
        float[] dir = body.targetVelocity.clone();
        // Within 0.01, by Vec3.isNear, the target is copied exactly, which ends the easing with no
        // torque or sound.
        if (Vec3.isNear(actor.platformVelocity, dir, 0.01f)) {
            actor.platformVelocity[0] = dir[0];
            actor.platformVelocity[1] = dir[1];
            actor.platformVelocity[2] = dir[2];
            return;
        }
        // Example: x at 0 with a target of 1 moves to 0.5, then 0.75, then 0.875, until isNear
        // holds.
        actor.platformVelocity[0] += (dir[0] - actor.platformVelocity[0]) / 2.0f;
        actor.platformVelocity[1] = dir[1];
        actor.platformVelocity[2] += (dir[2] - actor.platformVelocity[2]) / 2.0f;

        float distance = Vec3.distanceSquared(actor.platformVelocity, dir);
        float sign = Math.signum(actor.platformVelocity[0] + actor.platformVelocity[2]);
        // nextInt(500000)+250000 draws from 250000 to 749999. For a distanceSquared of 0.25, the
        // torque is therefore 62500 to 187499 in magnitude, signed by x+z of the new platform
        // velocity; a sum of zero gives zero torque.
        int torque = (int) (distance * (rng.nextInt(500000) + 250000) * sign);
        actor.organism.tick(actor, torque);
        SoundManager.playScaled(actor.surfaceId, 0.5f, 0.3f);
    }

    /**
     * Resolves entity against one target with three probe spheres of radius entity.height: side,
     * feet and head. Returns 2 after a wall push, 1 after floor contact, 3 after a ceiling push
     * and 0 for no contact. -1, -2 and -3 mark stairs (kind 5) and sensor contacts, which return
     * at once. contact is also read here (hitWall, verticalSpeed), so flags set by earlier calls
     * with the same object change the outcome.
     */
    public static int stepCollision(Activity activity, MainHero localPlayer, ContactFlags contact, CollisionBody entity, CollisionBody target) {
        // Keeps the latest contact code; the catch block returns it if a probe throws.
        int topHit = 0;
        try {
            Vec3 pushFar = null;
            Vec3 pushUp = null;
            CollisionHit body = null;
            Vec3 probeBody = new Vec3();
            // side probe around the body's middle
            if (overlapRange(entity.position[1] - entity.height, entity.height * 1.5f + entity.position[1], target.minY, target.maxY)) {
                probeBody.x = entity.position[0];
                probeBody.y = entity.height * 0.5f + entity.position[1];
                probeBody.z = entity.position[2];
                body = probeBodySurface(probeBody, entity.height, target);
                if (body == null) {
                    probeBody.y = entity.position[1] - 0.5f * entity.height;
                    body = probeBodySurface(probeBody, entity.height, target);
                }
                if (body != null) {
                    // Stairs: only the horizontal part of the face normal is used, so the body is
                    // pushed sideways and never lifted by this probe.
                    if (target.objectKind == 5) {
                        float[] flat = new float[3];
                        flat[0] = RenderState.lookDirection[0];
                        flat[1] = 0.0f;
                        flat[2] = RenderState.lookDirection[2];
                        float[] normalFlat = new float[3];
                        normalFlat[0] = body.normal.x;
                        normalFlat[1] = 0.0f;
                        normalFlat[2] = body.normal.z;
                        // t below -0.65 means the flattened look direction points into the face,
                        // for example -1 when looking straight at it. The player is then marked as
                        // on the stairs and pushed only when deeper than 0.001.
                        float t = Vec3.dotNormalized(flat, normalFlat);
                        if ((double) t < -0.65d) {
                            contact.onStairs = true;
                            localPlayer.targetBody = target;
                            if (-body.distance > 0.001f) {
                                float len = (float) Math.sqrt((body.normal.x * body.normal.x) + (0.0f * 0.0f) + (body.normal.z * body.normal.z));
                                // (-d - 0.001) + 0.001 equals -d, the full depth: d = -0.03 moves
                                // the body 0.03 outward along the flattened normal.
                                float push = (-body.distance - 0.001f) + 0.001f;
                                Vec3 temp = new Vec3();
                                temp.x = body.normal.x / len * push;
                                temp.y = 0.0f / len * push;
                                temp.z = body.normal.z / len * push;
                                translate(entity, temp);
                            }
                            localPlayer.targetGroup = target.groupId;
                            return -1;
                        } else {
                            // When looking sideways or away, the body is pushed out by the depth
                            // plus 0.001, so the sphere ends just clear of the face.
                            float len = (float) Math.sqrt((body.normal.x * body.normal.x) + (0.0f * 0.0f) + (body.normal.z * body.normal.z));
                            float push = (-body.distance) + 0.001f;
                            Vec3 temp = new Vec3();
                            temp.x = body.normal.x / len * push;
                            temp.y = 0.0f / len * push;
                            temp.z = body.normal.z / len * push;
                            translate(entity, temp);
                            localPlayer.targetGroup = target.groupId;
                            return -1;
                        }

                    } else {
                        // A sensor returns -2 before any push is computed, so the body is not held
                        // back by it.
                        boolean isDrop = checkSensor(activity, localPlayer.scene, target, localPlayer);
                        if (isDrop) return -2;
                        topHit = 2;
                        contact.hitWall = true;
                        // pushFar is kept rather than applied here, so that pickLarger below can
                        // merge it with a floor push.
                        float dist = (float) Math.sqrt((body.normal.x * body.normal.x) + (0.0f * 0.0f) + (body.normal.z * body.normal.z));
                        float push = (-body.distance) + 0.001f;
                        Vec3 temp = new Vec3();
                        temp.x = body.normal.x / dist * push;
                        temp.y = 0.0f / dist * push;
                        temp.z = body.normal.z / dist * push;
                        pushFar = temp;
                        topHit = 2;
                    }
                }
            }
            // floor probe
            if (overlapRange(entity.minY, entity.height * 2.0f + entity.minY, target.minY, target.maxY)) {
                probeBody.x = entity.position[0];
                // The sphere centre is one height above minY, so the sphere's bottom sits at the
                // body's base; the band covers minY up to two heights above it.
                probeBody.y = entity.minY + entity.height;
                probeBody.z = entity.position[2];
                CollisionHit floor = probeBody(probeBody, entity.height, target);
                if (floor != null) {
                    // Stairs floor: the body is lifted straight up by the depth when deeper than
                    // 0.001. nx is always 0, so x and z stay as they are.
                    if (target.objectKind == 5) {
                        contact.stairsEdge = true;
                        localPlayer.targetBody = target;
                        if (-floor.distance > 0.001f) {
                            float nx = (((-floor.distance) - 0.001f) + 0.001f) * 0.0f;
                            float ny = (((-floor.distance) - 0.001f) + 0.001f) * 1.0f;
                            entity.position[0] += nx;
                            entity.position[1] += ny;
                            entity.position[2] += nx;
                            entity.minX += nx;
                            entity.minY += ny;
                            entity.minZ += nx;
                            entity.maxX += nx;
                            entity.maxY += ny;
                            entity.maxZ += nx;
                        }
                        localPlayer.targetGroup = target.groupId;
                        return -2;
                    } else {
                        // A sensor under the feet returns -1, also without any push.
                        boolean isDrop = checkSensor(activity, localPlayer.scene, target, localPlayer);
                        if (isDrop) return -1;
                        contact.onFloor = true;
                        topHit = 1;
                        // A hitWall already set, by the side probe or by an earlier call with the
                        // same flags, keeps the player's targetGroup.
                        if (!contact.hitWall) {
                            localPlayer.targetGroup = target.groupId;
                        }
                        // The player's platform velocity eases toward this floor's targetVelocity
                        // on each call that finds it underfoot.
                        updateOrientation(localPlayer, target);
                        // The incline is the cosine of the slope angle: above 0.85 counts as flat,
                        // above 0.65 as walkable, and anything else as steep. A normal of (0, 0.8,
                        // 0.6) gives 0.8, walkable.
                        float incline = Math.abs(Vec3.dot(upVector, floor.normal));
                        if (incline > 0.85f) {
                            contact.landed = true;
                            contact.verticalSpeed = 0.0f;
                        } else if (incline > 0.65f && contact.verticalSpeed != 0.0f) {
                            contact.landed = true;
                            contact.verticalSpeed = -stepSize * 2.0f;
                        } else if (contact.verticalSpeed != 0.0f) {
                            contact.verticalSpeed = -maxStep;
                        }
                        // On steep ground a grounded body with no wall probes ahead, at 10 times
                        // probeOffset from its centre, using the player's bodyRadius. A hit there
                        // keeps the normal push below instead of sliding.
                        if (!contact.hitWall && incline < 0.65f && entity.grounded) {
                            float x = entity.probeOffset.x * 10.0f + entity.position[0];
                            float y = entity.position[1];
                            float z = entity.probeOffset.z * 10.0f + entity.position[2];
                            body = probeBody(new Vec3(x, y, z), localPlayer.bodyRadius, target);
                        }
                        // The push depends on incline and grounded state. On flat ground an
                        // airborne body goes straight up by |ny| times the depth and a grounded
                        // one moves along the normal. On a walkable slope the push is straight up,
                        // and on steep ground it is horizontal along the normal's x and z.
                        if (contact.hitWall || !(incline < 0.65f) || body != null || !entity.grounded) {
                            if (0.85f < incline) {
                                if (!entity.grounded) {
                                    float len = Math.abs(floor.normal.y);
                                    float vx = (-floor.distance * 0.0f);
                                    float vy = (len * -floor.distance);
                                    Vec3 temp = new Vec3();
                                    temp.x = vx;
                                    temp.y = vy;
                                    temp.z = vx;
                                    pushUp = temp;
                                } else {
                                    // Example: normal (0,1,0) with distance -0.02 gives pushUp (0,
                                    // 0.02, 0).
                                    pushUp = Vec3.scaled(floor.normal, -floor.distance);
                                }
                            } else if (0.65f < incline) {
                                if (!entity.grounded) {
                                    // Both branches give the same vertical push of |ny| times the
                                    // depth.
                                    if (target.objectKind != 4) {
                                        float len = Math.abs(floor.normal.y);
                                        float vx = (-floor.distance * 0.0f);
                                        float vy = (len * -floor.distance);
                                        Vec3 temp = new Vec3();
                                        temp.x = vx;
                                        temp.y = vy;
                                        temp.z = vx;
                                        pushUp = temp;
                                    } else {
                                        float len = Math.abs(floor.normal.y);
                                        float vx = (-floor.distance * 0.0f);
                                        float vy = (len * -floor.distance);
                                        Vec3 temp = new Vec3();
                                        temp.x = vx;
                                        temp.y = vy;
                                        temp.z = vx;
                                        pushUp = temp;
                                    }
                                } else {
                                    float vx = (-floor.distance * 0.0f);
                                    float vy = (-floor.distance * 1.0f);
                                    Vec3 temp = new Vec3();
                                    temp.x = vx;
                                    temp.y = vy;
                                    temp.z = vx;
                                    pushUp = temp;
                                }
                            } else {
                                float vx = (floor.normal.x * -floor.distance);
                                float vy = (-floor.distance * 0.0f);
                                float vz = (floor.normal.z * -floor.distance);
                                Vec3 temp = new Vec3();
                                temp.x = vx;
                                temp.y = vy;
                                temp.z = vz;
                                pushUp = temp;
                            }
                            topHit = 1;
                        } else {
                            // steep slope with nothing ahead: slide down along the surface
                            contact.sliding = true;
                            // slideVector collects the depth-scaled normal across calls; no push
                            // from this floor is applied here.
                            Vec3.addAssign(contact.slideVector, Vec3.scaled(floor.normal, -floor.distance));
                            contact.verticalSpeed = 0.0f;
                            topHit = 1;
                            pushUp = null;
                        }
                    }
                }
            }
            // Per axis, pickLarger takes whichever of the wall and floor pushes is larger, so
            // (0.1,0,0) and (0.02,0.05,0) give one move of (0.1,0.05,0).
            Vec3 combined = pickLarger(pushFar, pushUp);
            if (combined != null) {
                translate(entity, combined);
            }
            // After a wall push the head probe is skipped.
            if (pushFar != null) {
                return 2;
            }
            // ceiling probe
            if (overlapRange(entity.maxY - entity.height * 2.0f, entity.maxY, target.minY, target.maxY)) {
                // The sphere centre is one height under maxY. Stairs and sensors return -3 without
                // moving the body.
                probeBody.x = entity.position[0];
                probeBody.y = entity.maxY - entity.height;
                probeBody.z = entity.position[2];
                CollisionHit ceiling = probeBody(probeBody, entity.height, target);
                if (ceiling != null) {
                    if (target.objectKind == 5) {
                        return -3;
                    } else {
                        boolean isDrop = checkSensor(activity, localPlayer.scene, target, localPlayer);
                        if (isDrop) return -3;
                        topHit = 3;
                        contact.hitCeiling = true;
                        Vec3 combined2 = null;

                        // The normal's y is forced to be non-positive before normalising, so this
                        // push never moves the body up. Normal (0,0.6,0.8) at distance -0.1 gives
                        // (0, -0.06, 0.08).
                        float len = (float) Math.sqrt(
                                ((ceiling.normal.x) * (ceiling.normal.x))
                                        + ((-Math.abs(ceiling.normal.y)) * (-Math.abs(ceiling.normal.y)))
                                        + ((ceiling.normal.z) * (ceiling.normal.z)));
                        float vx = ((ceiling.normal.x) / len) * (-ceiling.distance);
                        float vy = ((-Math.abs(ceiling.normal.y)) / len) * (-ceiling.distance);
                        float vz = ((ceiling.normal.z) / len) * (-ceiling.distance);
                        Vec3 temp = new Vec3();
                        temp.x = vx;
                        temp.y = vy;
                        temp.z = vz;
                        combined2 = temp;
                        translate(entity, combined2);
                        topHit = 3;
                    }
                }
            }
            return topHit;
        } catch (Exception e) {
            e.printStackTrace();
            return topHit;
        }
    }

    /**
     * Lifts entity onto a terrain triangle under its base point. It returns true, and sets onFloor
     * and landed, only when a lift happens. Only triangles with bounds and vertices take part,
     * which createBody gives to kind 4 bodies. firstTry allows one retry.
     */
    public static boolean snapToFloor(CollisionBody entity, CollisionBody target, ContactFlags contact, boolean firstTry) {
        float[] probe = new float[4];
        probe[0] = entity.position[0];
        probe[1] = entity.minY;
        probe[2] = entity.position[2];
        boolean touchedTriangle = false;
        CollisionTriangle hitTri = null;
        groups:
        for (CollisionGroup group : target.collisionGroups) {
            // overlapRange with equal ends checks that a point lies strictly inside the range, so
            // a probe exactly on a group or triangle edge is skipped here.
            if (!overlapRange(probe[0], probe[0], group.bounds[0], group.bounds[3])) {
                continue;
            }
            if (!overlapRange(probe[2], probe[2], group.bounds[2], group.bounds[5])) {
                continue;
            }
            for (CollisionTriangle tri : group.triangles) {
                float[] bb = tri.bounds;
                if (bb == null || !overlapRange(probe[0], probe[0], bb[0], bb[3])) {
                    continue;
                }
                if (!overlapRange(probe[2], probe[2], tri.bounds[2], tri.bounds[5])) {
                    continue;
                }
                // The triangle must reach into the 0.65 above the base point, which caps how high
                // a snap can lift.
                if (!overlapRange(probe[1], probe[1] + 0.65f, tri.bounds[1], tri.bounds[4])) {
                    continue;
                }
                touchedTriangle = true;
                float[][] tp = tri.vertices;
                float[] p0 = tp[0];
                float[] p1 = tp[1];
                float[] p2 = tp[2];
                // edge-side tests in the XZ plane: all of one sign means the probe is inside
                float w0 = ((p0[0] - probe[0]) * (p1[2] - p0[2])) - ((p1[0] - p0[0]) * (p0[2] - probe[2]));
                float w1 = ((p1[0] - probe[0]) * (p2[2] - p1[2])) - ((p2[0] - p1[0]) * (p1[2] - probe[2]));
                float w2 = ((p2[0] - probe[0]) * (p0[2] - p2[2])) - ((p0[0] - p2[0]) * (p2[2] - probe[2]));
                // Counting zero as either sign includes points on an edge, and either winding
                // works. For corners (0,0), (1,0), (0,1) in x, z and a probe at (0.2, 0.2),
                // w0=0.2, w1=0.6 and w2=0.2, so the probe is inside.
                boolean inside = (w0 >= 0.0f && w1 >= 0.0f && w2 >= 0.0f) || (w0 <= 0.0f && w1 <= 0.0f && w2 <= 0.0f);
                if (inside) {
                    hitTri = tri;
                    // The first containing triangle wins; later triangles, even ones higher up,
                    // are not checked.
                    break groups;
                }
            }
        }
        // If no triangle passed the bounds tests, the call fails. If some did but none contained
        // the probe, it retries once.
        if (hitTri == null) {
            if (!touchedTriangle) {
                return false;
            }
            if (!firstTry) {
                return false;
            }
            // retry once with a tiny offset to get off a shared triangle edge
            entity.position[0] += 0.01f;
            entity.position[2] += 0.01f;
            // The recursive call may lift y. Only x and z are restored afterwards, so a lift found
            // on the retry is kept.
            boolean recovered = snapToFloor(entity, target, contact, false);
            entity.position[0] -= 0.01f;
            entity.position[2] -= 0.01f;
            return recovered;
        }
        probe[0] = entity.position[0];
        probe[1] = entity.minY;
        probe[2] = entity.position[2];
        // The offset from the triangle origin is moved into the triangle's frame, so probe[0]
        // becomes the base point's distance along faceNormal, positive above the plane.
        Vec3.subtractTo(probe, hitTri.origin, probe);
        transformVector(hitTri, probe);
        boolean lifted;
        if (probe[0] > 0.0f) {
            lifted = false;
        } else {
            // Dividing the depth along the normal by the normal's y gives the vertical lift. Flat
            // ground with probe[0] = -0.03 lifts 0.03; a normal y of 0.8 with -0.04 lifts 0.05.
            // Only the Y bounds move with it.
            float lift = -probe[0] / hitTri.faceNormal.y;
            entity.position[1] += lift;
            entity.minY += lift;
            entity.maxY += lift;
            lifted = true;
        }
        if (!lifted) {
            return false;
        }
        contact.onFloor = true;
        contact.landed = true;
        return true;
    }

    /**
     * Pushes entity sideways out of target when their vertical spans overlap and their centres are
     * closer than the reach. Only entity's position moves, not its bounds. hitWall and onFloor are
     * set when it does.
     */
    public static boolean pushApart(ContactFlags contact, CollisionBody entity, CollisionBody target) {
        Actor other = target.actor;
        boolean bodiesOverlap = false;
        if (other != null && other.health < 0.0f) {
            return false;
        }
        // Vertical spans run from velocity[1] up by twice halfExtents[1] for each body.
        if (!overlapRange(entity.velocity[1], entity.halfExtents[1] * 2.0f + entity.velocity[1], target.velocity[1], target.halfExtents[1] * 2.0f + target.velocity[1])) {
            return false;
        }
        float dx = entity.velocity[0] - target.velocity[0];
        float dz = entity.velocity[2] - target.velocity[2];
        float distSq = dz * dz + dx * dx;
        // reachSq adds the squared radii. Radii of 0.5 and 0.5 give a reach of sqrt(0.5), about
        // 0.707, so centres 0.5 apart overlap by 0.207.
        float reachSq = target.halfExtents[0] * target.halfExtents[0] + entity.halfExtents[0] * entity.halfExtents[0];
        if (distSq < reachSq) {
            float dist = (float) (Math.sqrt(reachSq) - Math.sqrt(distSq));
            float[] n = Vec3.subtract(new float[]{entity.velocity[0], 0.0f, entity.velocity[2]}, new float[]{target.velocity[0], 0.0f, target.velocity[2]});
            Vec3.normalize(n);
            // With the same horizontal centre, normalising a zero vector gives NaN, so the push
            // falls back to +X.
            if (Float.isNaN(n[0]) || Float.isNaN(n[1]) || Float.isNaN(n[2])) {
                n = new float[]{1.0f, 0.0f, 0.0f};
            }
            // the push is split by the two bodies' weights
            float part = target.weight / (entity.weight + target.weight) * dist;
            // Equal weights give half of 0.207 (0.1035). A target weighing 3 against an entity
            // weighing 1 moves the entity by 0.75 of the overlap. The direction points from target
            // to entity.
            entity.position[0] = (n[0] * part) + entity.position[0];
            entity.position[1] = (n[1] * part) + entity.position[1];
            entity.position[2] = (n[2] * part) + entity.position[2];
            contact.hitWall = true;
            contact.onFloor = true;
            bodiesOverlap = true;
        }
        return bodiesOverlap;
    }

    /**
     * Unit normal of the plane through p0, p1 and p2, flipped to point away from roughNormal,
     * which is used as a point (createBody passes the box centre).
     */
    public static Vec3 computeNormal(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 roughNormal) {
        Vec3 e1 = Vec3.normalized(Vec3.subtract(p0, p1));
        Vec3 e2 = Vec3.normalized(Vec3.subtract(p0, p2));

        // Cross product of the edges. For the box face with p0 at the min corner, p1 along +X and
        // p2 along +Y, the edges are (-1,0,0) and (0,-1,0), giving (0,0,1).
        float ax = e1.y * e2.z - e2.y * e1.z;
        float ay = e1.z * e2.x - e2.z * e1.x;
        float az = e1.x * e2.y - e1.y * e2.x;
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        float nx = ax / len;
        float ny = ay / len;
        float nz = az / len;

        // orient the normal towards the reference point
        Vec3 toPlane = Vec3.normalized(Vec3.subtract(p0, roughNormal));
        float dot = toPlane.x * nx + toPlane.y * ny + toPlane.z * nz;
        // In the example the centre lies toward +Z, so the dot is negative and the result flips to
        // (0,0,-1), outward. A dot of exactly zero also flips.
        float comp = dot > 0.0f ? 1.0f : -1.0f;
        Vec3 n = new Vec3();
        n.x = nx * comp;
        n.y = ny * comp;
        n.z = nz * comp;
        Vec3 result = Vec3.normalized(n);
        Float.isNaN(result.x);
        return result;
    }

    /**
     * Tests the group as a convex volume. If any face has the centre more than radius in front of
     * it, the sphere is outside and null is returned at once. Otherwise the face with the largest
     * separation, the shallowest one, is returned; pushing out through it costs least.
     */
    public static CollisionHit probeGroup(Vec3 center, float radius, CollisionGroup group) {
        float[] local = new float[4];
        CollisionHit best = new CollisionHit();
        // Starts far below any real separation, so the first face always replaces it.
        float bestDist = -100000000.0f;
        for (CollisionTriangle tri : group.triangles) {
            Vec3.subtractTo(center, tri.origin, local);
            transformVector(tri, local);
            // local[0] is the centre's signed distance from the face plane along faceNormal. A
            // sphere of radius 0.5 centred 0.3 inside the nearest face gives -0.8, and pushing 0.8
            // along that normal leaves the sphere touching the face.
            float dist = local[0] - radius;
            if (dist > 0.0f) {
                return null;
            }
            if (dist > bestDist && tri.faceNormal != null) {
                best.normal = tri.faceNormal;
                bestDist = dist;
            }
        }
        if (best.normal == null) {
            Log.e("MY_ERROR", "IsCollisionTuningXYZAxis: collisionResult.normal = null");
            return null;
        }
        best.distance = bestDist;
        return best;
    }

    /**
     * A body with one group skips the bounds test, which kinds 0, 1, 3 and 5 need because they
     * never widen their group bounds. With several groups, each group whose bounds meet the
     * sphere's cube is probed and the hits are averaged.
     */
    public static CollisionHit probeBody(Vec3 center, float radius, CollisionBody body) {
        if (body.collisionGroups.size() == 0) {
            return null;
        } else if (body.collisionGroups.size() == 1) {
            return probeGroup(center, radius, body.collisionGroups.get(0));
        }
        ArrayList<CollisionHit> hits = new ArrayList<>();
        for (CollisionGroup group : body.collisionGroups) {
            if (group.overlapsSphere(center, radius)) {
                CollisionHit hit = probeGroup(center, radius, group);
                if (hit != null) {
                    hits.add(hit);
                }
            }
        }
        return averageHits(hits);
    }

    /**
     * Same as probeGroup, but takes an array position, and a separation of exactly zero (sphere
     * touching a face) also counts as outside.
     */
    public static CollisionHit probeGroupRange(float[] pos, float bodyRadius, CollisionGroup group) {
        float[] localPos = new float[4];
        CollisionHit best = new CollisionHit();
        float bestDist = -100000000.0f;
        for (CollisionTriangle tri : group.triangles) {
            Vec3.subtractTo(pos, tri.origin, localPos);
            transformVector(tri, localPos);
            float dist = localPos[0] - bodyRadius;
            if (dist >= 0.0f) {
                return null;
            }
            if (dist > bestDist && tri.faceNormal != null) {
                best.normal = tri.faceNormal;
                bestDist = dist;
            }
        }
        if (best.normal == null) {
            Log.e("MY_ERROR", "IsCollisionTuningXYZAxis: collisionResult.normal = null");
            return null;
        }
        best.distance = bestDist;
        return best;
    }

    public static CollisionHit probeBodyRange(float[] pos, float bodyRadius, CollisionBody body) {
        if (body.collisionGroups.size() == 0) {
            return null;
        } else if (body.collisionGroups.size() == 1) {
            return probeGroupRange(pos, bodyRadius, body.collisionGroups.get(0));
        }
        ArrayList<CollisionHit> hits = new ArrayList<>();
        for (CollisionGroup group : body.collisionGroups) {
            // Same cube-against-bounds test as overlapsSphere, written out for the array position.
            boolean overlap = overlapRange(group.bounds[0], group.bounds[3], pos[0] - bodyRadius, pos[0] + bodyRadius) && overlapRange(group.bounds[1], group.bounds[4], pos[1] - bodyRadius, pos[1] + bodyRadius) && overlapRange(group.bounds[2], group.bounds[5], pos[2] - bodyRadius, pos[2] + bodyRadius);
            if (overlap) {
                CollisionHit hit = probeGroupRange(pos, bodyRadius, group);
                if (hit != null) {
                    hits.add(hit);
                }
            }
        }
        return averageHits(hits);
    }

    /**
     * Like probeGroup, except that a face whose normal has neither x nor z can end the test with
     * null but is never chosen as the hit. The chosen face, when one qualifies, therefore has a
     * horizontal part for stepCollision's sideways push.
     */
    public static CollisionHit probeGroupSurface(Vec3 pos, float bodyRadius, CollisionGroup group) {
        float[] localPos = new float[4];
        CollisionHit best = new CollisionHit();
        float bestDist = -100000000.0f;
        for (CollisionTriangle tri : group.triangles) {
            Vec3.subtractTo(pos, tri.origin, localPos);
            transformVector(tri, localPos);
            float dist = localPos[0] - bodyRadius;
            if (dist > 0.0f) {
                return null;
            }
            // only faces with a horizontal component count here
            if (dist > bestDist && tri.faceNormal != null && (Math.abs(tri.faceNormal.x) > 0.0f || Math.abs(tri.faceNormal.z) > 0.0f)) {
                best.normal = tri.faceNormal;
                bestDist = dist;
            }
        }
        if (best.normal == null) {
            Log.e("MY_ERROR", "IsCollisionTuningXYZAxis: collisionResult.normal = null");
            return null;
        }
        best.distance = bestDist;
        return best;
    }

    /**
     * Surface form of probeBody, used by stepCollision's side probe.
     */
    public static CollisionHit probeBodySurface(Vec3 pos, float bodyRadius, CollisionBody body) {
        if (body.collisionGroups.size() == 0) {
            return null;
        } else if (body.collisionGroups.size() == 1) {
            return probeGroupSurface(pos, bodyRadius, body.collisionGroups.get(0));
        }
        ArrayList<CollisionHit> hits = new ArrayList<>();
        for (CollisionGroup group : body.collisionGroups) {
            if (group.overlapsSphere(pos, bodyRadius)) {
                CollisionHit hit = probeGroupSurface(pos, bodyRadius, group);
                if (hit != null) {
                    hits.add(hit);
                }
            }
        }
        return averageHits(hits);
    }

    /**
     * Returns true when other should be treated as a sensor rather than a solid; only kind 3 can
     * qualify. A missing scene object or mechanism counts as a sensor. Otherwise only mechanism
     * type 5 counts, and it returns true even when isSensorBlocked holds. Touching a running
     * sensor pauses it, and touching a stopped one starts it on its own thread.
     */
    public static boolean checkSensor(Activity activity, Scene scene, CollisionBody other, Actor actor) {
        boolean isSensor = false;
        if (other.objectKind != 3) {
            return false;
        }
        SceneObject2 obj = other.sceneObject;
        if (obj == null) return true;
        Mechanism mech = obj.kind;
        if (mech == null) return true;
        String[] typeNames = Mechanism.typeNames;
        if (mech.type == 5) {
            if (!Mechanism.isSensorBlocked(activity, mech)) {
                // Running: it is paused, and only when the actor is the main hero is spin 1
                // applied.
                if (mech.running) {
                    mech.paused = true;
                    if (actor == MainHero.instance) {
                        Mechanism.applySpin(mech, 1);
                    }
                    mech.paused = true;
                } else {
                    mech.running = true;
                    // A oneShot sensor runs once: after its first use, the start is undone.
                    if (mech.oneShot && mech.useCount > 0) {
                        mech.running = false;
                    } else {
                        // Each start counts a use and runs SensorThread on a new thread with
                        // tickDelay; this method does not wait for it.
                        mech.useCount++;
                        int tickDelay = CollisionBody.tickDelay;
                        Runnable sensorTask = new SensorThread(mech, scene, actor, activity, tickDelay);
                        Thread sensorThread = new Thread(sensorTask);
                        sensorThread.setName("testTickSensor");
                        sensorThread.start();
                    }
                }
            }
            isSensor = true;
        }
        return isSensor;
    }

    /**
     * Builds a body for every scene object and appends each one built to allBodies. It returns
     * false only for a null scene or one with no objects.
     */
    public static boolean loadScene(Scene scene) {
        if (scene == null) {
            Log.e("MY_ERROR", "Error ", new Throwable("scene==null"));
            return false;
        }
        ArrayList<SceneObject2> objs = scene.objects;
        if (objs.size() == 0) {
            Log.e("MY_ERROR", "Error ", new Throwable("objs==0"));
            return false;
        }
        for (SceneObject2 obj2 : objs) {
            // offset records each object's position before its body is built.
            obj2.offset = obj2.position.clone();
            CollisionBody newBody = createBody(scene, obj2);
            if (newBody == null) {
                continue;
            }
            allBodies.add(newBody);
        }
        return true;
    }

    // Builds up to three rotations that bring the face normal onto the X axis.
    public static void setupTriangle(CollisionTriangle tri) {
        // Works on a copy, so faceNormal stays as given. The transforms are reset first, so
        // calling again rebuilds them from scratch.
        Vec3 normal = Vec3.copy(tri.faceNormal);
        tri.transformA = null;
        tri.transformB = null;
        tri.transformC = null;
        snapAxes(normal);
        // Axis normals need one matrix. For ±X it multiplies x by the sign; for ±Y and ±Z it moves
        // that axis into x times its sign, so normal (0,-1,0) makes the local x equal to -y.
        if (Math.abs(normal.x) == 1.0f) {
            tri.transformA = new float[]{Math.signum(normal.x) * 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
            return;
        } else if (Math.abs(normal.y) == 1.0f) {
            tri.transformA = new float[]{0.0f, 1.0f, 0.0f, 0.0f, Math.signum(normal.y) * 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
            return;
        } else if (Math.abs(normal.z) == 1.0f) {
            tri.transformA = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, Math.signum(normal.z) * 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
            return;
        } else {
            // Rotation about Y that removes z: (nx, ny, nz) becomes (sqrt(nx²+nz²), ny, 0), and
            // snapAxes clears rounding so the exact tests that follow hold.
            if (!(normal.x == 0.0f || normal.z == 0.0f)) {
                float len = (float) Math.sqrt((normal.x * normal.x) + (0.0f * 0.0f) + (normal.z * normal.z));
                float fromX = normal.x / len;
                float toZ = normal.z / len;
                rotationMatrix = new float[]{fromX, 0.0f, -toZ, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, toZ, 0.0f, fromX, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
                addTransform(tri, rotationMatrix);
                normal = applyTransform(rotationMatrix, normal);
                snapAxes(normal);
            }
            // Rotation about Z that removes y, leaving (1,0,0) for a unit normal.
            if (!(normal.x == 0.0f || normal.y == 0.0f)) {
                float len = (float) Math.sqrt((normal.y * normal.y) + (normal.x * normal.x) + (0.0f * 0.0f));
                float fromX = normal.x / len;
                float toY = normal.y / len;
                rotationMatrix = new float[]{fromX, -toY, 0.0f, 0.0f, toY, fromX, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
                addTransform(tri, rotationMatrix);
                normal = applyTransform(rotationMatrix, normal);
                snapAxes(normal);
            }
            // Reached only while x is zero. Rotation about X removes z, leaving (0,1,0), and the
            // swap below then turns it into (1,0,0); (0,0.6,0.8) follows that path.
            if (!(normal.y == 0.0f || normal.z == 0.0f)) {
                float len = (float) Math.sqrt((normal.y * normal.y) + (0.0f * 0.0f) + (normal.z * normal.z));
                float fromY = normal.y / len;
                float toZ = normal.z / len;
                rotationMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, fromY, -toZ, 0.0f, 0.0f, toZ, fromY, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
                addTransform(tri, rotationMatrix);
                normal = applyTransform(rotationMatrix, normal);
                snapAxes(normal);
            }
            if (Math.abs(normal.y) == 1.0f) {
                rotationMatrix = new float[]{0.0f, 1.0f, 0.0f, 0.0f, Math.signum(normal.y) * 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
                addTransform(tri, rotationMatrix);
                snapAxes(applyTransform(rotationMatrix, normal));
            }
        }
    }

    /**
     * Zero hits give null and one hit is returned as it is. For several, each normal scaled by its
     * depth is summed and normalised, and distance is the mean. Hits (1,0,0) at -0.2 and (0,1,0)
     * at -0.1 sum to (0.2,0.1,0), giving a normal of about (0.894,0.447,0) and a distance of
     * -0.15.
     */
    public static CollisionHit averageHits(ArrayList<CollisionHit> hits) {
        if (hits.size() == 0) {
            return null;
        }
        if (hits.size() == 1) {
            return hits.get(0);
        }
        CollisionHit combined = new CollisionHit();
        Iterator<CollisionHit> it = hits.iterator();
        while (it.hasNext()) {
            CollisionHit hit = it.next();
            Vec3 temp = Vec3.scaled(hit.normal, -hit.distance);
            Vec3.addAssign(combined.normal, temp);
            combined.distance += hit.distance;
        }
        combined.distance /= (float) hits.size();
        Vec3 n = combined.normal;
        float length = (float) Math.sqrt((n.x * n.x) + (n.y * n.y) + (n.z * n.z));
        n.x /= length;
        n.y /= length;
        n.z /= length;
        return combined;
    }

    /**
     * Returns null for objects with no faces, kind 2 without a non-default sound, mechanism type
     * 8, or kind below 1 ("No collision"). The kind is scaleFactor, which object settings' collision
     * spinner sets. The body takes the object's bounds, padded by 0.2 for kind 4, and object and
     * body reference each other.
     */
    public static CollisionBody createBody(Scene scene, SceneObject2 obj) {
        CollisionBody newBody;
        Vec3 newFaceNormal;
        if (obj.faces.size() == 0) {
            return null;
        } else if (obj.scaleFactor == 2 && (obj.sound == null || obj.sound == SoundPlayer.DEFAULT)) {
            return null;
        } else if (obj.scaleFactor == 2) {

            obj.scaleFactor = 335;
        }
        Mechanism mech = obj.kind;
        if (mech != null && mech.type == 8) {
            return null;
        }
        if (obj.scaleFactor < 1) {
            return null;
        }
        // The six bounds are passed as min x, y, z and max x, y, z.
        float[] objectBounds = obj.getBounds(scene);
        if (obj.scaleFactor == 4) {
            newBody = new CollisionBody(objectBounds[0] - 0.2f, objectBounds[1] - 0.2f, objectBounds[2] - 0.2f, objectBounds[3] + 0.2f, objectBounds[4] + 0.2f, objectBounds[5] + 0.2f);
        } else {
            newBody = new CollisionBody(objectBounds[0], objectBounds[1], objectBounds[2], objectBounds[3], objectBounds[4], objectBounds[5]);
        }
        newBody.groupId = obj.pickId2;
        int objKind = obj.scaleFactor;
        newBody.objectKind = objKind;
        // Object and body point at each other, so stepCollision and checkSensor can reach the
        // object from the body.
        obj.playback = newBody;
        newBody.sceneObject = obj;
        // Kinds 1, 3 and 5 keep every face with at least one dot as a plane through its first
        // vertex.
        if (objKind == 1 || objKind == 3 || objKind == 5) {
            CollisionGroup newGroup = new CollisionGroup();
            newBody.collisionGroups.add(newGroup);
            Iterator<Face> it3 = obj.faces.iterator();
            while (it3.hasNext()) {
                Face face = it3.next();
                if (face.dots.size() == 0) {
                } else {
                    Vertex firstVertex = face.dots.get(0);
                    CollisionTriangle newTriangle = new CollisionTriangle();
                    newTriangle.origin = new Vec3(firstVertex.position);
                    newTriangle.polygon = face;
                    // With normalMode ±1 the vertex normals are summed and normalised; otherwise
                    // the first vertex's normal is the plane normal.
                    if (Math.abs(face.normalMode) == 1) {
                        float[] averageNormal = new float[3];
                        Iterator<Vertex> it4 = face.dots.iterator();
                        while (it4.hasNext()) {
                            float[] norm = it4.next().normal;
                            averageNormal = Vec3.plus(averageNormal, norm);
                        }
                        Vec3.normalize(averageNormal);
                        newTriangle.faceNormal = new Vec3(averageNormal);
                    } else {
                        newTriangle.faceNormal = new Vec3(firstVertex.normal);
                    }
                    newGroup.triangles.add(newTriangle);
                    setupTriangle(newTriangle);
                }
            }
        } else if (objKind == 6) {
            // one group per element, normals pointing away from the group center
            ArrayList<Face> sortedFaces = new ArrayList<>(obj.faces);
            Collections.sort(sortedFaces, (Comparator<? super Face>) SortComparator2.BY_INDEX);
            CollisionGroup newGroup = new CollisionGroup();
            newBody.collisionGroups.add(newGroup);
            // get(0) is safe because objects without faces returned null above. A new group starts
            // whenever elementId differs from that of the previous kept face.
            int lastElementId = sortedFaces.get(0).elementId;
            Iterator<Face> it5 = sortedFaces.iterator();
            while (it5.hasNext()) {
                Face face = it5.next();
                if (face.dots.size() < 3) {
                } else {
                    boolean elementChanged = lastElementId != face.elementId;
                    if (elementChanged) {
                        newGroup = new CollisionGroup();
                        newBody.collisionGroups.add(newGroup);
                        lastElementId = face.elementId;
                    }
                    CollisionTriangle newTriangle = new CollisionTriangle();
                    newTriangle.polygon = face;
                    newGroup.triangles.add(newTriangle);
                }
            }
            Iterator<CollisionGroup> it6 = newBody.collisionGroups.iterator();
            while (it6.hasNext()) {
                CollisionGroup group = it6.next();
                // Group bounds become the 10-value computeBounds result. overlapsSphere reads only
                // the first six, and the centre is the reference for each face normal.
                float[] groupBounds = group.computeBounds(null, null);
                group.bounds = groupBounds;
                float[] center = new float[]{groupBounds[6], groupBounds[7], groupBounds[8]};
                Iterator<CollisionTriangle> it7 = group.triangles.iterator();
                while (it7.hasNext()) {
                    CollisionTriangle tri = it7.next();
                    Face poly = tri.polygon;
                    float[] normal;
                    if (poly.dots.size() < 3) {
                        GeometryUtils.logError("Error 752.3 Normals calc error From Center dots.size=0");
                        normal = new float[]{0.0f, 1.0f, 0.0f};
                    } else {
                        normal = Face.computeFaceNormal(poly.dots.get(0).position, poly.dots.get(1).position, poly.dots.get(2).position, center);
                    }
                    tri.faceNormal = new Vec3(normal);
                    tri.origin = new Vec3(tri.polygon.dots.get(0).position);
                    setupTriangle(tri);
                }
            }
        } else if (objKind == 4) {
            // terrain: triangles are split into groups of about a hundred with their own bounds
            ArrayList<CollisionTriangle> immediateGroups = new ArrayList<>();
            Iterator<Face> it6 = obj.faces.iterator();
            while (it6.hasNext()) {
                Face face = it6.next();
                if (face.dots.size() < 3) {
                } else {
                    CollisionTriangle tri = new CollisionTriangle();
                    tri.polygon = face;
                    tri.origin = new Vec3(face.dots.get(0).position);
                    // Only the first three dots form the plane. A six-dot face also yields a
                    // second triangle from dots 3 to 5. Normals use farBelow as the reference and
                    // default to straight up when computeFaceNormal returns null.
                    float[] computed = Face.computeFaceNormal(face.dots.get(0).position, face.dots.get(1).position, face.dots.get(2).position, farBelow);
                    if (computed == null) {
                        newFaceNormal = new Vec3(0.0f, 1.0f, 0.0f);
                    } else {
                        newFaceNormal = new Vec3(computed);
                    }
                    tri.faceNormal = newFaceNormal;
                    immediateGroups.add(tri);
                    setupTriangle(tri);
                    tri.vertices = new float[][]{face.dots.get(0).position, face.dots.get(1).position, face.dots.get(2).position};
                    if (face.dots.size() == 6) {
                        CollisionTriangle tri2 = new CollisionTriangle();
                        tri2.polygon = face;
                        tri2.origin = new Vec3(face.dots.get(3).position);
                        float[] computed2 = Face.computeFaceNormal(face.dots.get(3).position, face.dots.get(4).position, face.dots.get(5).position, farBelow);
                        if (computed2 == null) {
                            newFaceNormal = new Vec3(0.0f, 1.0f, 0.0f);
                        } else {
                            newFaceNormal = new Vec3(computed2);
                        }
                        tri2.faceNormal = newFaceNormal;
                        immediateGroups.add(tri2);
                        setupTriangle(tri2);
                        tri2.vertices = new float[][]{face.dots.get(3).position, face.dots.get(4).position, face.dots.get(5).position};
                    }
                }
            }
            newBody.collisionGroups = new ArrayList<>();
            CollisionGroup newGroup = new CollisionGroup();
            newGroup.triangles = new ArrayList<>();
            newBody.collisionGroups.add(newGroup);
            int count = 0;
            Iterator<CollisionTriangle> it7 = immediateGroups.iterator();
            while (it7.hasNext()) {
                CollisionTriangle tri = it7.next();
                // The first group takes 100 triangles. Triangle 101 opens a new group and resets
                // count2 to 0, so each later group takes 101.
                int count2 = count + 1;
                if (count2 > 100) {
                    newGroup = new CollisionGroup();
                    newGroup.triangles = new ArrayList<>();
                    newBody.collisionGroups.add(newGroup);
                    count2 = 0;
                }
                newGroup.triangles.add(tri);
                tri.bounds = new float[6];
                // Both triangles of a six-dot face get the whole face's bounds, padded by 0.001 so
                // open-interval tests still catch points on the edges.
                float[] triBounds = tri.polygon.getBounds(null);
                tri.bounds[0] = triBounds[0] - 0.001f;
                tri.bounds[1] = triBounds[1] - 0.001f;
                tri.bounds[2] = triBounds[2] - 0.001f;
                tri.bounds[3] = triBounds[3] + 0.001f;
                tri.bounds[4] = triBounds[4] + 0.001f;
                tri.bounds[5] = triBounds[5] + 0.001f;
                // Group bounds grow to the union of their triangles' padded bounds, starting from
                // the inverted initial values.
                if (newGroup.bounds[0] > tri.bounds[0]) {
                    newGroup.bounds[0] = tri.bounds[0];
                }
                if (newGroup.bounds[1] > tri.bounds[1]) {
                    newGroup.bounds[1] = tri.bounds[1];
                }
                if (newGroup.bounds[2] > tri.bounds[2]) {
                    newGroup.bounds[2] = tri.bounds[2];
                }
                if (newGroup.bounds[3] < tri.bounds[3]) {
                    newGroup.bounds[3] = tri.bounds[3];
                }
                if (newGroup.bounds[4] < tri.bounds[4]) {
                    newGroup.bounds[4] = tri.bounds[4];
                }
                if (newGroup.bounds[5] < tri.bounds[5]) {
                    newGroup.bounds[5] = tri.bounds[5];
                }
                count = count2;
            }
        } else if (objKind == 0) {
            // axis-aligned box: three faces at the min corner, three at the max corner
            CollisionGroup newGroup = new CollisionGroup();
            newBody.collisionGroups.add(newGroup);
            // The box centre is the reference for computeNormal, so each normal points outward.
            // The faces through the min corner face -Z, -X and -Y, and those through the max
            // corner face +X, +Z and +Y, so probeGroup tests the box grown by the sphere radius.
            Vec3 box = new Vec3(newBody.position[0], newBody.position[1], newBody.position[2]);
            Vec3 minPoint = new Vec3(newBody.minX, newBody.minY, newBody.minZ);
            CollisionTriangle newTriangle1 = new CollisionTriangle();
            newTriangle1.origin = minPoint;
            Vec3 p0 = new Vec3(newBody.minX, newBody.minY, newBody.minZ);
            Vec3 p1 = new Vec3(newBody.maxX, newBody.minY, newBody.minZ);
            Vec3 p2 = new Vec3(newBody.minX, newBody.maxY, newBody.minZ);
            newTriangle1.faceNormal = computeNormal(p0, p1, p2, box);
            newGroup.triangles.add(newTriangle1);
            setupTriangle(newTriangle1);
            CollisionTriangle newTriangle2 = new CollisionTriangle();
            newTriangle2.origin = minPoint;
            Vec3 p02 = new Vec3(newBody.minX, newBody.minY, newBody.minZ);
            Vec3 p12 = new Vec3(newBody.minX, newBody.minY, newBody.maxZ);
            Vec3 p22 = new Vec3(newBody.minX, newBody.maxY, newBody.minZ);
            newTriangle2.faceNormal = computeNormal(p02, p12, p22, box);
            newGroup.triangles.add(newTriangle2);
            setupTriangle(newTriangle2);
            CollisionTriangle newTriangle3 = new CollisionTriangle();
            newTriangle3.origin = minPoint;
            Vec3 p03 = new Vec3(newBody.minX, newBody.minY, newBody.minZ);
            Vec3 p13 = new Vec3(newBody.maxX, newBody.minY, newBody.minZ);
            Vec3 p23 = new Vec3(newBody.minX, newBody.minY, newBody.maxZ);
            newTriangle3.faceNormal = computeNormal(p03, p13, p23, box);
            newGroup.triangles.add(newTriangle3);
            setupTriangle(newTriangle3);
            Vec3 maxPoint = new Vec3(newBody.maxX, newBody.maxY, newBody.maxZ);
            CollisionTriangle newTriangle4 = new CollisionTriangle();
            newTriangle4.origin = maxPoint;
            Vec3 p04 = new Vec3(newBody.maxX, newBody.maxY, newBody.maxZ);
            Vec3 p14 = new Vec3(newBody.maxX, newBody.maxY, newBody.minZ);
            Vec3 p24 = new Vec3(newBody.maxX, newBody.minY, newBody.maxZ);
            newTriangle4.faceNormal = computeNormal(p04, p14, p24, box);
            newGroup.triangles.add(newTriangle4);
            setupTriangle(newTriangle4);
            CollisionTriangle newTriangle5 = new CollisionTriangle();
            newTriangle5.origin = maxPoint;
            Vec3 p05 = new Vec3(newBody.maxX, newBody.maxY, newBody.maxZ);
            Vec3 p15 = new Vec3(newBody.minX, newBody.maxY, newBody.maxZ);
            Vec3 p25 = new Vec3(newBody.maxX, newBody.minY, newBody.maxZ);
            newTriangle5.faceNormal = computeNormal(p05, p15, p25, box);
            newGroup.triangles.add(newTriangle5);
            setupTriangle(newTriangle5);
            CollisionTriangle newTriangle6 = new CollisionTriangle();
            newTriangle6.origin = maxPoint;
            Vec3 p06 = new Vec3(newBody.maxX, newBody.maxY, newBody.maxZ);
            Vec3 p16 = new Vec3(newBody.minX, newBody.maxY, newBody.maxZ);
            Vec3 p26 = new Vec3(newBody.maxX, newBody.maxY, newBody.minZ);
            newTriangle6.faceNormal = computeNormal(p06, p16, p26, box);
            newGroup.triangles.add(newTriangle6);
            setupTriangle(newTriangle6);
        } else {
            // Any other kind, including 335, gets an empty group list.
            newBody.collisionGroups = new ArrayList<>();
        }
        return newBody;
    }

    /**
     * Strict overlap on all three axes; boxes that only share a face do not count, and a body
     * never overlaps itself.
     */
    public static boolean overlapsBodies(CollisionBody first, CollisionBody second) {
        if (!overlapRange(first.minX, first.maxX, second.minX, second.maxX)) {
            return false;
        }
        if (overlapRange(first.minZ, first.maxZ, second.minZ, second.maxZ)) {
            return overlapRange(first.minY, first.maxY, second.minY, second.maxY) && first != second;
        }
        return false;
    }

    /**
     * Multiplies as a direction (w 0), so any translation in the matrix is ignored; vec itself is
     * not changed.
     */
    public static Vec3 applyTransform(float[] transformMatrix, Vec3 vec) {
        Vec3 result = Vec3.copy(vec);
        float[] input = {vec.x, vec.y, vec.z, 0.0f};
        float[] output = new float[4];
        Matrix.multiplyMV(output, 0, transformMatrix, 0, input, 0);
        result.x = output[0];
        result.y = output[1];
        result.z = output[2];
        return result;
    }

    /**
     * Applies the triangle's rotations in place, in the order setupTriangle added them; vector
     * must hold four floats for multiplyMV.
     */
    public static void transformVector(CollisionTriangle tri, float[] vector) {
        if (tri.transformA != null) {
            Matrix.multiplyMV(vector, 0, tri.transformA, 0, vector, 0);
        }
        if (tri.transformB != null) {
            Matrix.multiplyMV(vector, 0, tri.transformB, 0, vector, 0);
        }
        if (tri.transformC != null) {
            Matrix.multiplyMV(vector, 0, tri.transformC, 0, vector, 0);
        }
    }

    /**
     * Fills the first empty slot; a fourth call would overwrite transformC.
     */
    public static void addTransform(CollisionTriangle tri, float[] transform) {
        if (tri.transformA == null) {
            tri.transformA = transform;
        } else if (tri.transformB == null) {
            tri.transformB = transform;
        } else {
            tri.transformC = transform;
        }
    }

    /**
     * Cleans rounding so setupTriangle's exact comparisons hold. A component within 0.0001 of ±1
     * turns the vector into that unit axis, with x checked first, and any component under 0.0001
     * becomes zero. (0.99995, 0.009, 0) becomes (1,0,0).
     */
    public static void snapAxes(Vec3 vec) {
        if (Math.abs(vec.x) >= 0.9999f) {
            vec.x = Math.signum(vec.x);
            vec.y = 0.0f;
            vec.z = 0.0f;
        } else {
            if (Math.abs(vec.y) >= 0.9999f) {
                vec.x = 0.0f;
                vec.y = Math.signum(vec.y);
                vec.z = 0.0f;
            } else if (Math.abs(vec.z) >= 0.9999f) {
                vec.x = 0.0f;
                vec.y = 0.0f;
                vec.z = Math.signum(vec.z);
            }
        }
        if (Math.abs(vec.x) < 0.0001f) {
            vec.x = 0.0f;
        }
        if (Math.abs(vec.y) < 0.0001f) {
            vec.y = 0.0f;
        }
        if (Math.abs(vec.z) < 0.0001f) {
            vec.z = 0.0f;
        }
    }

    /**
     * Open intervals: ranges that only touch do not overlap, so (0,1) and (1,2) give false. A
     * zero-width range (p,p) overlaps only when p lies strictly inside the other range.
     */
    public static boolean overlapRange(float minA, float maxA, float minB, float maxB) {
        if (maxA <= minB) {
            return false;
        }
        return !(maxB <= minA);
    }

    /**
     * Per axis, keeps the component with the larger magnitude; on a tie the second argument's
     * value wins. A null input passes the other one through.
     */
    public static Vec3 pickLarger(Vec3 first, Vec3 other) {
        if (other == null && first == null) {
            return null;
        }
        if (other == null) {
            return first;
        }
        if (first == null) {
            return other;
        }
        float dx = Math.abs(first.x) > Math.abs(other.x) ? first.x : other.x;
        float dy = Math.abs(first.y) > Math.abs(other.y) ? first.y : other.y;
        float dz = Math.abs(first.z) > Math.abs(other.z) ? first.z : other.z;
        Vec3 result = new Vec3(dx, dy, dz);
        return result;
    }


    /**
     * Appends without checking whether the body is already listed.
     */
    public static void addBody(CollisionBody body) {

        allBodies.add(body);
    }
}
