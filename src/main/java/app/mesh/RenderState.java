/*
 * Holds renderer-wide static state that other code reads and writes directly: uniform and
 * attribute locations, GL object ids, matrices, camera angles, feature flags, shader programs and
 * slot numbers from 1 to 61. Its methods fill that state. Two builders pack random vectors into
 * direct float buffers, and updateFrustum, updateDefaultFrustum and updateProjection turn
 * aspectRatio and clip values into matrices. rotateView and updateCamera turn angle deltas into
 * lookDirection. aspectRatio must be set before the projection methods, which otherwise return
 * early or fall back, and several matrix fields share one array, so writing one changes the
 * others.
 */
package app.mesh;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import actor.MainHero;
import app.files.Style;
import app.geometry.GeometryUtils;
import app.geometry.MathUtil;
import app.geometry.Vec3;
import app.scene.Scene;

public final class RenderState {
    /**
     * -1 means no location yet; GL ignores glUniform calls on location -1, so an unset value makes
     * uploads do nothing without an error.
     */
    public static int mvpLocation = -1;
    public static int colorLocation = -1;
    public static int normalLocation = -1;
    public static int positionLocation = -1;
    public static int texCoordLocation = -1;
    /**
     * updateCamera reads this as a multiplier: when it is above 0, offsetScaleX and offsetScaleZ
     * are scaled by twice its value.
     */
    public static int activeProgram = -1;
    public static int frameTexture = 0;
    public static boolean shadingEnabled = true;
    public static float fogDensity = 0.0f;
    public static float sunStrength = 0.0f;
    public static int depthTexture = 0;
    public static int fboId = 0;
    public static int fboDepthId = 0;
    public static int shadowTexture = 0;

    public static boolean usingShadow;
    public static boolean usingPoint;
    /**
     * Divisors in updateCamera; with 0 the float division yields Infinity for offsetScaleX or
     * offsetScaleZ, so both must be set before the first call.
     */
    public static int tileCountX = 0;
    public static int tileCountY = 0;

    public static int ssaoTexture = 0;
    public static int maxVerts = 64;
    /**
     * Filled by initRandomVectors with 8 packed x, y, z triples; null until then.
     */
    public static FloatBuffer sphereVectorBuffer = null;
    public static boolean dirty = false;
    public static int blurPasses = 0;

    public static int renderWidth = 0;
    public static int renderHeight = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Width over height of the view. While it is 0, updateFrustum and updateProjection return
     * without writing their matrices, and updateDefaultFrustum falls back to a fixed half-width of
     * 0.2.
     */
    public static float aspectRatio;
    public static float fovDegrees;
    public static float zoom;
    public static float nearClip;
    public static int viewportWidth = 0;
    public static int viewportHeight = 0;
    public static int shadowMapSize = 0;
    public static int shadowWidth = 0;
    public static int shadowHeight = 0;
    public static int vertexLoc = -1;
    public static int fragmentLoc = -1;
    public static int samplerLoc = -1;
    public static int timeLoc = -1;
    public static int resLoc = -1;
    public static int texLoc = -1;
    public static int sizeLoc = -1;
    public static int lightLoc = -1;
    public static int bonesLoc = -1;

    public static int fogLoc = -1;
    public static int ssaoLoc = -1;
    public static int glossLoc = -1;
    public static int depthLoc = -1;

    public static boolean ssaoOn;
    public static boolean shadowOn;
    public static boolean fogOn;
    public static boolean glossOn;
    public static boolean lightsOn = true;
    /**
     * Direction vector: the fourth component 0 keeps translations out when it is multiplied by a
     * 4x4 matrix.
     */
    public static float[] lightVector = {-1.0f, -3.0f, -2.0f, 0.0f};
    public static int lastFrame = 0;
    public static int frameCount = 0;
    public static boolean ready = false;
    /**
     * VertexData sets this to true while it fills a buffer and back to false when done or when
     * allocation runs out of memory.
     */
    public static boolean loadingData = false;
    public static boolean drawing = false;
    public static boolean pickMode = false;
    public static boolean lightsActive = false;
    public static boolean ssaoPass = false;
    public static boolean glossPass = false;
    public static int drawMode = 0;
    public static float[] rotationAngles = new float[3];
    public static float[] rotationSpeeds = new float[3];
    public static float zoomX = 1.0f;
    public static float zoomY = 1.0f;
    /**
     * Each 16-float array is a 4x4 matrix in the column-major layout android.opengl.Matrix uses.
     */
    public static float[] viewMatrix = new float[16];
    public static float[] projectionMatrix = new float[16];
    public static float[] mvpMatrix = new float[16];
    public static float[] lightMatrix = new float[16];
    public static float[] shadowMatrix = new float[16];
    /**
     * Fallback pair for updateProjection when no scene is given: the half-height at the near
     * plane, then the near clip distance.
     */
    public static float[] clipPlanes = {0.1f, 0.25f};
    /**
     * Far clip distance for updateFrustum and both ortho matrices; updateProjection resets it to
     * 100000 on every call, even when it then returns early.
     */
    public static float farPlane = 100000.0f;
    public static float[] defaultFrustumMatrix = new float[16];
    public static float[] frustumMatrix = new float[16];
    // shares its array with projectionMatrix, which the drawers read
    public static float[] perspectiveMatrix = projectionMatrix;
    public static float[] orthoMatrix = new float[16];
    public static float[] orthoInverseMatrix = new float[16];
    public static float[] modelViewMatrix = new float[16];
    public static float[] normalMatrix = new float[16];
    // shares its array with perspectiveMatrix
    public static float[] billboardMatrix = perspectiveMatrix;
    public static float[] textMatrix = new float[16];
    public static float[] skyMatrix = new float[16];
    public static float[] spriteMatrix = new float[16];
    public static float[] uiMatrix = new float[16];
    public static float[] pickMatrix = new float[16];
    public static float[] tempMatrixA = new float[16];
    // shares its array with uiMatrix
    public static float[] tempMatrixB = uiMatrix;

    public static ByteBuffer pixelBuffer;
    public static int pixelCount = 0;
    public static float offsetScaleX;
    public static float offsetScaleZ;
    public static float offsetHeight;
    public static float[] cameraOffset = new float[3];
    /**
     * rotateView adds its degree steps to width and height, and getCameraPosition adds shadow,
     * outline and thickness to cameraOffset.
     */
    public static Style cameraTransform = new Style();
    public static Style cameraRotation = new Style();
    public static boolean cameraDirty = false;
    public static int gridWidth = 8;
    public static int gridHeight = 8;
    /**
     * Unit look vector written by both rotateView and updateCamera; whichever ran last decides its
     * value.
     */
    public static float[] lookDirection = new float[4];
    /**
     * Degrees added up by updateCamera with no wrap, so the value can grow past 360.
     */
    public static float yawAngle = 0.0f;
    public static float pitchAngle = 0.0f;
    public static float pitchOffset = 0.0f;
    public static float sideOffsetX = 0.0f;
    public static float sideOffsetZ = 0.0f;
    /**
     * updateCamera keeps pitchAngle strictly between minus and plus this many degrees.
     */
    public static float pitchLimit = 65.0f;
    public static boolean inputEnabled = true;
    public static boolean inputLocked = false;
    public static int sphereVectorCount = 0;
    public static int randomVectorCount = 0;
    /**
     * Filled by initRandomArray with 16 packed x, y pairs; null until then.
     */
    public static FloatBuffer randomVectorBuffer = null;
    public static SceneMesh selectedMesh = null;

    public static ShaderProgram shader1 = new ShaderProgram();
    public static ShaderProgram shader2 = new ShaderProgram();
    public static ShaderProgram shader3 = new ShaderProgram();
    public static ShaderProgram shader4 = new ShaderProgram();
    public static ShaderProgram shader5 = new ShaderProgram();
    public static ShaderProgram shader6 = new ShaderProgram();
    public static ShaderProgram shader7 = new ShaderProgram();
    public static ShaderProgram shader8 = new ShaderProgram();
    public static ShaderProgram shader9 = new ShaderProgram();
    public static ShaderProgram shader10 = new ShaderProgram();
    public static ShaderProgram shader11 = new ShaderProgram();
    public static ShaderProgram shader12 = new ShaderProgram();
    public static ShaderProgram shader13 = new ShaderProgram();
    public static ShaderProgram shader14 = new ShaderProgram();
    public static ShaderProgram shader15 = new ShaderProgram();
    public static ShaderProgram shader16 = new ShaderProgram();
    public static ShaderProgram shader17 = new ShaderProgram();
    public static ShaderProgram shader18 = new ShaderProgram();
    public static ShaderProgram shader19 = new ShaderProgram();
    public static ShaderProgram shader20 = new ShaderProgram();
    public static ShaderProgram shader21 = new ShaderProgram();
    public static ShaderProgram shader22 = new ShaderProgram();
    public static ShaderProgram shader23 = new ShaderProgram();
    public static ShaderProgram shader24 = new ShaderProgram();

    public static Sprite cursorSprite;
    public static Sprite crosshairSprite;
    /**
     * 62 entries, so indices 0..61 are valid and index 61 is the last one.
     */
    public static int[] buttonTextures = new int[61 + 1];
    /**
     * The slot values below run from 1 (slotCustom1) to 61 (NODE_SIZE), all within the 62 entries
     * of buttonTextures.
     */
    public static int NODE_SIZE = 61;
    public static int NODE_DIALOG_START = 60;
    public static int NODE_DIALOG_ANSWER = 59;
    public static int NODE_NPC_ROUTE = 58;
    public static int NODE_NPC_SET_TARGET = 57;
    public static int NODE_NPC_SET = 56;
    public static int NODE_HERO_SET = 55;
    public static int NODE_MECHANIC_EVENT = 54;
    public static int NODE_EPISODE_SET = 53;
    public static int NODE_AND = 52;
    public static int NODE_NOT = 51;
    public static int NODE_PAUSE = 50;
    public static int NODE_WEAPON = 49;
    public static int NODE_BUTTON_SET = 48;
    public static int NODE_DIODE = 47;
    public static int slotShestGroup = 46;
    public static int slotMetrKvadrat = 45;
    public static int slotCtrlMove = 44;
    public static int slotPathPoint = 43;
    public static int slotEffects = 42;
    public static int slotWeapon = 41;
    public static int slotSetting = 40;
    public static int slotRotateMirror = 39;
    public static int slotRotateZ90 = 38;
    public static int slotRotateY90 = 37;
    public static int slotRotateX90 = 36;
    public static int slotRotateXyz90 = 35;
    public static int slotShestScale = 34;
    public static int slotShestPan = 33;
    public static int slotShestRotZ = 32;
    public static int slotShestRotY = 31;
    public static int slotShestRotX = 30;
    public static int slotShestX = 29;
    public static int slotColorB = 28;
    public static int slotColorR = 27;
    public static int slotLogo = 26;
    public static int slotShester = 25;
    public static int slotKlavaDigitMetal = 24;
    public static int slotKlavaDigit = 23;
    public static int slotMSize = 22;
    public static int slotMRotate = 21;
    public static int slotMMove = 20;
    public static int slotControl2 = 19;
    public static int slotShestMove = 18;
    public static int slotGameOver = 17;
    public static int slotBlood = 16;
    public static int slotLifeBack = 15;
    public static int slotColorGray = 14;
    public static int slotShot = 13;
    public static int slotAim = 12;
    public static int slotSit = 11;
    public static int slotRun = 10;
    public static int slotJump = 9;
    public static int slotFonar = 8;
    public static int slotNextWeapon = 7;
    public static int slotFlyDown = 6;
    public static int slotFlyUp = 5;
    public static int slotFly = 4;
    public static int slotCustom3 = 3;
    public static int slotCustom2 = 2;
    public static int slotCustom1 = 1;
    /**
     * Holds 16, the same value as slotBlood.
     */
    public static int slotSpare16 = 16;
    public static int[] textureIds = new int[1];
    public static int[] bufferIds = new int[2];
    public static int texCount = 1;
    public static int[] emptyIntsA = new int[0];
    public static int[] emptyIntsB = new int[0];

    /**
     * updateFrustum stores its distance here, replacing 0 with this initial value.
     */
    public static float nearPlane = 0.0065f;
    /**
     * updateDefaultFrustum uses this as the half-height at the near plane and frustumNear as the
     * near clip distance; with 0.2 and 0.5 the vertical field of view is 2·atan(0.4), about 43.6
     * degrees.
     */
    public static float frustumHalfHeight = 0.2f;
    public static float frustumNear = 0.5f;
    /**
     * Scratch vector that rotateView overwrites on each call before normalizing it into
     * lookDirection.
     */
    public static float[] tempVector = new float[3];

    /**
     * Builds 8 unit vectors from MathUtil.randomJitter values, passes each to Vec3.scaled with a
     * factor that grows with its index, and packs them as x, y, z triples into a new direct buffer
     * for sphereVectorBuffer.
     */
    public static void initRandomVectors() {
        int radius = 8;
        Vec3[] vectors = new Vec3[radius];
        float deltaX;
        float deltaY;
        float deltaZ;
        float scale;
        float len;
        for (int i = 0; i < radius; i++) {
            deltaX = MathUtil.randomJitter(-1.0f);
            GeometryUtils.sleepMillis((int) (10.0f * deltaX));
            deltaY = MathUtil.randomJitter(-1.0f);
            GeometryUtils.sleepMillis((int) (11.0f * deltaY));
            deltaZ = MathUtil.randomJitter(0.1f);
            GeometryUtils.sleepMillis((int) (12.0f * deltaZ));
            Vec3 v = new Vec3();
            // Normalizes to length 1; if all three components are 0, the divisions give NaN.
            len = (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ));
            v.x = deltaX / len;
            v.y = deltaY / len;
            v.z = deltaZ / len;
            vectors[i] = v;
            // The factor grows quadratically with the index: i = 0 gives 0, i = 4 gives 0.25, i =
            // 7 gives 0.765625.
            scale = i * 1.0f / radius;
            scale = scale * scale;
            Vec3.scaled(vectors[i], scale);
        }
        // The byte size is gridSizeX × 3 × 8, so gridSizeX acts as the bytes per float; below 4
        // the buffer holds fewer than 24 floats and the writes below throw.
        FloatBuffer buffer = ByteBuffer.allocateDirect(GeometryUtils.gridSizeX * 3 * radius).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Each vector takes three consecutive floats. The cast calls Buffer.position(int) rather
        // than the covariant FloatBuffer override added in Java 9, so the bytecode also runs on
        // older runtimes.
        for (int i = 0; i < radius; i++) {
            ((Buffer) buffer).position(i * 3);
            buffer.put(vectors[i].x);
            buffer.put(vectors[i].y);
            buffer.put(vectors[i].z);
        }
        // The buffer is left positioned after the last triple, not rewound; sphereVectorCount
        // records the 8 vectors.
        sphereVectorBuffer = buffer;
        sphereVectorCount = radius;
    }

    /**
     * Builds a symmetric frustumMatrix whose half-height at the fixed near clip 0.01 is distance
     * and whose half-width is distance × aspectRatio, so distance acts as a zoom: the default
     * 0.0065 gives a vertical field of view of 2·atan(0.65), about 66 degrees.
     */
    public static void updateFrustum(float distance) {
        if (distance == 0)  distance = 0.0065f;
        nearPlane = distance;
        float bottom = -distance;
        // Example: distance 0.02 with aspectRatio 1.5 gives left -0.03, right 0.03, bottom -0.02,
        // top 0.02.
        float left = bottom * aspectRatio;
        float right = distance * aspectRatio;
        float top = distance;
        // nearPlane is already stored when this returns; aspectRatio 0 also makes left equal
        // right, which Matrix.frustumM would reject with an exception.
        if ((left == right) || (aspectRatio == 0.0f)) {
            return;
        }
        Matrix.frustumM(frustumMatrix,
                0,
                left,
                right,
                bottom,
                top,
                0.01f,
                farPlane);
    }

    /**
     * Writes defaultFrustumMatrix from frustumHalfHeight and frustumNear. The local names do not
     * match their roles in Matrix.frustumM: nearClip and farClip are left and right, far and near
     * are bottom and top, bottom is the near clip distance, and the far clip is fixed at 1000.
     */
    public static void updateDefaultFrustum() {

        float near = frustumHalfHeight;
        float far = -frustumHalfHeight;
        float bottom = frustumNear;
        float nearClip = -frustumHalfHeight * aspectRatio;
        float farClip = frustumHalfHeight * aspectRatio;
        try {
            Matrix.frustumM(defaultFrustumMatrix, 0, nearClip, farClip, far, near, bottom, 1000.0f);
        } catch (IllegalArgumentException ex) {
            // frustumM throws when left equals right, which happens when aspectRatio is 0 (-0.0
            // equals 0.0); the retry uses a half-width of 0.2, as if aspectRatio were 1.
            Matrix.frustumM(defaultFrustumMatrix, 0, -0.2f, 0.2f, far, near, bottom, 1000.0f);
        }
    }

    /**
     * Rebuilds perspectiveMatrix, the same array as projectionMatrix and billboardMatrix, plus
     * orthoMatrix and orthoInverseMatrix. The chosen pair gives the near-plane half-height and the
     * near clip distance, and the perspective far clip is fixed at 100000.
     */
    public static void updateProjection(Scene scene) {
        float near;
        float far;
        if (scene == null) {
            near = clipPlanes[0];
            far = clipPlanes[1];
        } else {
            near = scene.shadowParams[0];
            far = scene.shadowParams[1];
            // Near-zero scene values fall back to the same 0.1 and 0.25 as clipPlanes, so with a
            // scene neither value can end up 0.
            if (Math.abs(scene.shadowParams[0]) < 0.01f) {
                near = 0.1f;
            }
            if (Math.abs(scene.shadowParams[1]) < 0.0002f) {
                far = 0.25f;
            }
        }
        float bottom = -near;
        float top = near;
        farPlane = 100000.0f;
        if (aspectRatio == 0.0f) { return; }
        // bottom equals top only when near is 0, which can come only from clipPlanes[0], since
        // scene values are replaced.
        if (bottom == top) { return; }
        if (far <= 0) { return; }
        // Example with the defaults and aspectRatio 1.5: left -0.15, right 0.15, bottom -0.1, top
        // 0.1 and near clip 0.25 give a vertical field of view of 2·atan(0.4), about 43.6 degrees.
        // orthoMatrix then spans x from -1.5 to 1.5, and orthoInverseMatrix spans about -0.667 to
        // 0.667.
        try {
            float left = bottom * aspectRatio;
            float right = top * aspectRatio;
            Matrix.frustumM(perspectiveMatrix,
                    0,
                    left, right, bottom, top,
                    far,
                    100000.0f);
            Matrix.orthoM(orthoMatrix,
                    0,
                    -aspectRatio, aspectRatio,
                    -1.0f, 1.0f,
                    far,
                    farPlane);
            Matrix.orthoM(orthoInverseMatrix,
                    0,
                    -1.0f / aspectRatio, 1.0f / aspectRatio,
                    -1.0f, 1.0f,
                    far,
                    farPlane);
        } catch (Exception ex) {
            // An exception from the matrix calls ends the method with no report; matrices written
            // before it keep their new values.
            ex.getCause();
        }
    }

    /**
     * Same scheme as initRandomVectors but for 16 vectors in the x-y plane: z is fixed at 0, each
     * vector is normalized to length 1 and logged, and only x and y are packed, two floats per
     * vector, into randomVectorBuffer.
     */
    public static void initRandomArray() {
        int radius = 16;
        Log.i("RT_ARRAY", "time" + System.currentTimeMillis());
        Vec3[] vectors = new Vec3[radius];
        float deltaX;
        float deltaY;
        float jitterZ;
        float len;
        for (int i = 0; i < radius; i++) {
            deltaX = MathUtil.randomJitter(-1.0f);
            GeometryUtils.sleepMillis((int) (10.0f * deltaX));
            deltaY = MathUtil.randomJitter(-1.0f);
            GeometryUtils.sleepMillis((int) (12.0f * deltaY));
            Vec3 v = new Vec3();
            jitterZ = 0.0f;
            // With z at 0 the length is that of (x, y) alone; if both are 0, the components become
            // NaN.
            len = (float) Math.sqrt((deltaY * deltaY) + (deltaX * deltaX) + (jitterZ * jitterZ));
            v.x = deltaX / len;
            v.y = deltaY / len;
            v.z = jitterZ / len;
            vectors[i] = v;
            Log.i("RT_ARRAY" + i, "" + vectors[i].x + "," + vectors[i].y);
            GeometryUtils.sleepMillis((int) (deltaX * 15.0f));
        }
        // Needs gridSizeX of at least 4 to fit the 32 floats written below; the position is left
        // at 32 afterwards.
        FloatBuffer buffer = ByteBuffer.allocateDirect(GeometryUtils.gridSizeX * 2 * radius).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < radius; i++) {
            ((Buffer) buffer).position(i * 2);
            buffer.put(vectors[i].x);
            buffer.put(vectors[i].y);
        }
        randomVectorBuffer = buffer;
        randomVectorCount = radius;
    }

    /**
     * Adds x and y, in degrees, to cameraTransform.width (w) and cameraTransform.height (h), then
     * points lookDirection along (-cos w · cos h, sin h, -sin w · cos h) with no limit on h; for w
     * = 90 and h = 0 that is (0, 0, -1).
     */
    public static void rotateView(float x, float y) {
        float deltaY;
        float deltaX;

        deltaX = cameraTransform.width;
        deltaX += x;
        cameraTransform.width = deltaX;
        deltaY = cameraTransform.height;
        deltaY += y;
        cameraTransform.height = deltaY;
        // Terms multiplied by 0 contribute nothing, so each value is the cosine or sine of one
        // accumulated angle.
        double tempX = Math.cos(Math.toRadians(deltaX)) * (-1.0f) - Math.sin(Math.toRadians(cameraTransform.width)) * (0);
        double tempY = Math.cos(Math.toRadians(cameraTransform.height)) * 1 - Math.sin(Math.toRadians(cameraTransform.height)) * (0);
        double tempZ = Math.sin(Math.toRadians(cameraTransform.width)) * (-1.0f) + Math.cos(Math.toRadians(cameraTransform.width)) * (0);
        double tempHeight = Math.cos(Math.toRadians(cameraTransform.height)) * (0) + Math.sin(Math.toRadians(cameraTransform.height)) * 1;
        float lookX = Float.parseFloat(Double.toString(tempX));
        float scale = Float.parseFloat(Double.toString(tempY));
        float lookZ = Float.parseFloat(Double.toString(tempZ));
        float lookY = Float.parseFloat(Double.toString(tempHeight));
        // The vector already has length 1 up to rounding, since cos² + sin² = 1 for both angles.
        tempVector[0] = lookX * scale;
        tempVector[1] = lookY;
        tempVector[2] = lookZ * scale;
        Vec3.normalizeTo(tempVector, lookDirection);
    }

    /**
     * Turns look deltas into the hero's movement direction and view vector. Yaw accumulates
     * without bound, and pitch only moves when the new value stays inside ±pitchLimit. The pitch
     * then sets the side offsets, offset scales and offset height.
     */
    public static void updateCamera(float x, float y) {
        yawAngle += x;
        double yawRad = Math.toRadians(yawAngle);
        // The horizontal direction is (-1, 0) for yaw 0 and (0, -1) for yaw 90; it goes to
        // MainHero.inputDirection unaffected by pitch.
        float dirX = (float) (-Math.cos(yawRad));
        float dirZ = (float) (-Math.sin(yawRad));
        MainHero.inputDirection[0] = dirX;
        MainHero.inputDirection[1] = dirZ;
        float deltaY = pitchAngle + y;
        // A step that would leave the range is dropped, not clamped: pitch 60 plus 10 stays 60.
        // Looking down makes pitchOffset 0.0025 per degree, so -40 gives -0.1; looking up gives 0.
        if (deltaY > -pitchLimit && deltaY < pitchLimit) {
            pitchAngle = deltaY;
            pitchOffset = deltaY < 0.0f ? 0.0025f * deltaY : 0;
        }
        // Despite the yaw names, these are the sine and cosine of the pitch.
        double yawRad2 = Math.toRadians(pitchAngle);
        float sinYaw = (float) (Math.sin(yawRad2));
        float cosYaw = (float) (Math.cos(yawRad2));
        float lookX = dirX * cosYaw;
        float lookY = sinYaw;
        float lookZ = dirZ * cosYaw;
        MainHero.tempVector[0] = lookX;
        MainHero.tempVector[1] = lookY;
        MainHero.tempVector[2] = lookZ;
        // Each side offset is the look component times sin(pitch) times 0.4, so both are 0 at
        // level pitch.
        sideOffsetX = MainHero.tempVector[0] * sinYaw * 0.4f;
        sideOffsetZ = MainHero.tempVector[2] * sinYaw * 0.4f;
        float offsetBase = 0.2f;
        // factor is 0.3 at level pitch and falls as |sin(pitch)| grows, to about 0.119 at the 65
        // degree limit, so scaleX lies between 0.7 and about 0.881.
        float factor = offsetBase - Math.abs(MainHero.tempVector[1]) * offsetBase + 0.1f;

        float scaleX = 1.0f - factor;
        // Example at level pitch with tileCountX 8: 0.7 / 8 = 0.0875; with activeProgram 3 this
        // becomes 0.0875 × 6 = 0.525.
        offsetScaleX = scaleX / tileCountX;
        offsetScaleZ = scaleX / tileCountY;
        int passes = activeProgram;
        if (passes > 0) {
            offsetScaleX = offsetScaleX * (passes * 2);
            offsetScaleZ = offsetScaleZ * (passes * 2);
        }
        // offsetHeight is half of factor, so 0.15 at level pitch.
        offsetHeight = factor * 0.5f;
        Vec3.normalizeTo(MainHero.tempVector, lookDirection);
    }

    /**
     * Returns a new array holding C × B × A in android.opengl.Matrix column-major order, so A
     * applies first to a vector; the three inputs are only read.
     */
    public static float[] multiplyMatrices(float[] matA, float[] matB, float[] matC) {
        float[] result = new float[16];
        float[] temp = new float[16];
        Matrix.multiplyMM(temp, 0, matB, 0, matA, 0);

        Matrix.multiplyMM(result, 0, matC, 0, temp, 0);
        return result;
    }

    /**
     * Computes C × model × camera the same way and sends it to the given uniform location of the
     * currently bound program. It needs a current GL context on the calling thread, and transpose
     * must stay false in OpenGL ES 2.0.
     */
    public static void uploadMvpMatrix(int location, float[] cameraMatrix, float[] modelMatrix, float[] matC) {
        float[] result = new float[16];
        float[] temp = new float[16];
        Matrix.multiplyMM(temp, 0, modelMatrix, 0, cameraMatrix, 0);
        Matrix.multiplyMM(result, 0, matC, 0, temp, 0);
        GLES20.glUniformMatrix4fv(location, 1, false, result, 0);

    }

    /**
     * Returns a new array on each call: cameraOffset plus the shadow, outline and thickness values
     * of cameraTransform, component by component.
     */
    public static float[] getCameraPosition() {
        float[] position = new float[3];
        position[0] = cameraOffset[0] + cameraTransform.shadow;
        position[1] = cameraOffset[1] + cameraTransform.outline;
        position[2] = cameraOffset[2] + cameraTransform.thickness;
        return position;
    }

    // State the renderer, screens and tasks share, under the names they read and write.
    public static final int AUTO_HIDE_A = 24;
    public static final int AUTO_HIDE_B = 25;
    public static final int AUTO_HIDE_C = 26;
    public static final int AUTO_SHOW_A = 27;
    public static final int AUTO_SHOW_B = 28;
    public static final int QUALITY_FULL = 0;
    public static final int SCENE_MODE_EPISODE = 1;
    public static final int SCENE_MODE_MODEL = 0;
    public static boolean active;
    public static int activeIcon;
    public static float[] activeOffset = new float[4];
    public static float[] activeRotation = new float[4];
    public static float[] activeSceneA = new float[4];
    public static float[] activeSceneB = new float[4];
    public static Sprite activeSprite;
    public static ShaderProgram actorProgram = new ShaderProgram();
    public static int[] actorTextures = new int[0];
    public static int actorUpdateState;
    public static boolean actorsAnimated;
    public static int adRequestCount;
    public static float alphaValue;
    /** The flashlight (Fonar control): the play frame and the held weapon draw mode 2. */
    public static boolean flashlightOn;
    public static Style altStyle = new Style();
    public static int ambientGain;
    public static int ambientScale;
    public static float bakeProgress;
    public static int bakeStage;
    public static boolean bindingPanel;
    public static boolean boundsSaved;
    public static float brightness;
    public static boolean building;
    public static int busyState;
    public static Style cameraBackup = new Style();
    public static boolean cameraFrozen;
    public static int cameraMode;
    public static float cameraScale;
    public static boolean cameraSyncPending;
    public static Style cameraTransformCopy = new Style();
    public static float cameraZoom;
    public static boolean controlListRequested;
    public static ShaderProgram controlProgram = new ShaderProgram();
    public static int[] controlTextures = new int[0];
    public static boolean cullEnabled;
    public static int currentMode;
    public static int currentObjectId;
    public static boolean dataChanged;
    public static float[] defaultAlpha = new float[4];
    public static int defaultCamera;
    public static int defaultCameraMode;
    public static float[] defaultColor = new float[4];
    public static int defaultMode;
    public static float[] defaultOffset = new float[4];
    public static int defaultRenderMode;
    public static float[] defaultRotation = new float[4];
    public static float[] defaultSceneA = new float[4];
    public static float[] defaultSceneB = new float[4];
    public static Style defaultStyle = new Style();
    public static int defaultTime;
    public static float[] defaultTint = new float[4];
    public static float defaultTransform;
    public static boolean depthCheck;
    public static int depthFbo;
    public static int depthH;
    public static ShaderProgram depthProgram = new ShaderProgram();
    public static int depthRbo;
    public static int depthResolution;
    public static ShaderProgram depthSunActorProgram = new ShaderProgram();
    public static ShaderProgram depthSunProgram = new ShaderProgram();
    public static int depthW;
    public static float[] drawState = new float[4];
    public static int exportBusy;
    public static float exportProgress;
    public static int eyeOffsetX;
    public static int eyeOffsetZ;
    public static Sprite eyeOverlay;
    public static float[] eyePosition = new float[3];
    public static ShaderProgram eyeProgram = new ShaderProgram();
    public static boolean facesPending;
    public static int fonarIndex;
    public static int fontSize;
    public static int[] fontTextures = new int[1];
    public static int frameCounter;
    public static int frameId;
    public static int framebuffer;
    public static Sprite frontOverlay;
    public static int frustumIcon;
    public static int gameSpeed;
    public static boolean gameWithoutActor;
    public static ShaderProgram glbPickProgram = new ShaderProgram();
    public static int importMode;
    public static int importPhase;
    public static boolean interactionFlag;
    public static float invAspect;
    public static float invHeight;
    public static float invWidth;
    public static float[] lightColor = new float[4];
    public static boolean lightDisabled;
    public static boolean lightEnabled;
    public static boolean lightGizmoPickVisible;
    public static boolean lightGizmoVisible;
    public static int lightIntensity;
    public static float lightLevel;
    public static float lightScale;
    public static int lightX;
    public static int lightY;
    public static int lightZ;
    public static boolean lightingEnabled;
    public static ShaderProgram lineColorProgram = new ShaderProgram();
    public static ShaderProgram lineProgram = new ShaderProgram();
    public static float loadProgress;
    public static float loadProgressFace;
    public static int loadState;
    public static float loadStep;
    public static float loadSubProgress;
    public static int loadingFlag;
    public static float[] lookMatrix = new float[16];
    public static int mainFbo;
    public static int mainH;
    public static ShaderProgram mainProgram = new ShaderProgram();
    public static int mainRbo;
    public static int mainW;
    public static ShaderProgram matPickProgram = new ShaderProgram();
    public static ShaderProgram matProgram = new ShaderProgram();
    public static int maxValue;
    public static int mirrorIcon;
    public static Style modelTransform = new Style();
    public static int moveXIcon;
    public static boolean needsRebuild;
    public static boolean needsRefresh;
    public static ShaderProgram normalProgram = new ShaderProgram();
    public static ShaderProgram objactorFProgram = new ShaderProgram();
    public static ShaderProgram objactorPickProgram = new ShaderProgram();
    public static ShaderProgram objactorProgram = new ShaderProgram();
    public static int openMode;
    public static float orbitAngle;
    public static float[] ortho2D = new float[16];
    public static float[] orthoAspect = new float[16];
    public static float[] orthoAspect2 = new float[16];
    public static float[] orthoFull = new float[16];
    public static float[] orthoUi = new float[16];
    public static float[] overlayAlpha = new float[4];
    public static int overlayMode;
    public static float[] overlayProjection = new float[16];
    public static float[] overlayTint = new float[4];
    public static boolean pauseRender;
    public static boolean paused;
    public static boolean physicEnabled;
    public static boolean physicGizmoVisible;
    public static boolean physicsEnabled;
    public static boolean pickDirty;
    public static int pickEndX;
    public static int pickEndY;
    public static int pickFbo;
    public static int pickFlag;
    public static ShaderProgram pickProgram = new ShaderProgram();
    public static int pickRbo;
    /**
     * volatile, so a write from one thread is seen by reads on another; pickedId is marked the
     * same way.
     */
    public static volatile boolean pickRequested;
    public static int pickX;
    public static int pickY;
    public static volatile int pickedId;
    public static Sprite pickedSprite;
    public static int pillarIndex;
    public static boolean pinchZoomEnabled;
    public static float pitch;
    public static float pointScale;
    public static float[] postMatrix = new float[16];
    public static ShaderProgram postProgram = new ShaderProgram();
    public static Style previousTransform = new Style();
    public static float progress;
    public static int progressStage;
    /**
     * Same array as frustumMatrix, so updateFrustum results show up here.
     */
    public static float[] projMatrix = frustumMatrix;
    public static int questionMode;
    public static boolean readbackRequested;
    public static boolean rebuildTexturesRequested;
    public static boolean recreateBuffers;
    public static boolean redrawRequested;
    public static boolean refreshEnabled;
    public static boolean reloadPending;
    public static int renderFlags;
    public static int renderMode;
    public static int renderPass;
    public static int renderQuality;
    public static Sprite renderRoot;
    public static float renderScale;
    public static boolean renderSuspended;
    public static boolean restoringScene;
    public static float rollAngle;
    public static int rotateXIcon;
    public static int rotateYIcon;
    public static int rotateZIcon;
    public static int savedCameraA;
    public static float[] savedMatrix = new float[16];
    public static int savedMaxX;
    public static int savedMaxY;
    public static int savedTime;
    public static int savedX;
    public static int savedY;
    public static int scaleIcon;
    public static int sceneFbo;
    public static int sceneMode;
    public static ShaderProgram sceneProgram = new ShaderProgram();
    public static int sceneRbo;
    public static float sceneScale;
    public static Style sceneStyle = new Style();
    public static int sceneTexture;
    public static ByteBuffer screenshotBuffer;
    public static int selected;
    public static Sprite selectedSprite;
    public static float selectionScale;
    public static int shadowFbo;
    public static int shadowMapSizeSetting;
    public static int shadowRbo;
    public static int shadowScale;
    public static float shadow_kDiffuse;
    public static int shotSpeedIcon;
    public static boolean showAxes;
    public static boolean showDecals;
    public static float[] sideLookMatrix = new float[16];
    public static int sizeIcon;
    public static boolean skipDraw;
    public static boolean skipDrawCalls;
    public static boolean skipRender;
    public static int smoothMode;
    public static boolean spawnsDisabled;
    /** Drop-down width for spinners; -2 is ViewGroup.LayoutParams.WRAP_CONTENT. */
    public static int spinnerDropWidth = -2;
    public static ShaderProgram ssaoProgram = new ShaderProgram();
    public static int status;
    public static float subProgress;
    public static boolean sunAutoPass;
    public static int sunDepthFbo;
    public static int sunDepthTexture;
    public static int sunFbo;
    public static int sunH;
    public static float[] sunMatrix = new float[16];
    public static int sunRbo;
    public static int sunTexture;
    public static int sunW;
    public static boolean supportsEs3;
    public static boolean suppressUpdates;
    public static boolean surfaceBusy;
    public static int swapIcon;
    public static int swapXYIcon;
    public static int swapXZIcon;
    public static int swapYZIcon;
    public static float[] targetPosition = new float[3];
    public static Style targetStyle = new Style();
    public static Style targetTransform = new Style();
    public static boolean textureDirty;
    public static boolean texturesDirty;
    public static float timeScale;
    public static int toolMode;
    public static int touchMode;
    public static boolean transformChanged;
    public static int uiMode;
    public static float uiScale;
    public static boolean useAltMatrix;
    public static boolean useTint;
    public static float[] uvMatrix = new float[16];
    public static float[] uvOffsetMatrix = new float[16];
    public static float viewScale;
    public static int vpH;
    public static int vpW;
    public static ShaderProgram weaponProgram = new ShaderProgram();
    public static int[] weaponTextures = new int[1];
    public static ShaderProgram xyzProgram = new ShaderProgram();
    public static boolean zbuffer;
    public static float zoomFactor;
    public static float zoomLevel;
    public static float zoomScale;
}
