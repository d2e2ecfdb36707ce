/*
 * Keeps a 3D scene's objects, lights, materials, mechanisms and linked groups, edits their
 * geometry, and turns them into GPU buffers and OpenGL ES draw calls. buildRenderData packs each
 * draw-list entry's vertex floats into a direct FloatBuffer in renderData. rebuildVertexBuffer
 * packs 16 floats per light into vertexBuffer, which the shaders receive as an array of 4x4
 * matrices. Every draw pass (main, pick, SSAO and sun shadow) walks renderData. The static stamp
 * counter is shared by the editing helpers: each pass increments it and then marks visited linked
 * items, so an item shared by several objects is handled once per pass.
 */
package app.scene;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.yandex.mobile.ads.impl.vu1;

import actor.Actor;
import actor.MainHero;
import app.anima.ActorBase;
import app.anima.ActorObject;
import app.behavior.Entry;
import app.behavior.BehaviorSet;
import app.files.ControlButton;
import app.files.EmptyShape;
import app.files.GridSettings;
import app.files.OptionFlag;
import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mechanism.Mechanism;
import app.mesh.MeshBuffers;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.ShaderOptions;
import app.mesh.ShaderProgram;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.path.Bone;
import app.ads.AdHelper;
import app.ads.ErrorReporter;
import worktable.WorktableInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class Scene {
    /**
     * Shared static scene reference; drawMeshes reads pickState and sunState from it rather than
     * from this.
     */
    public static Scene instance;
    public static Scene buffering;
    public static Scene skipDraw;
    /**
     * Global visit marker. A pass increments it and compares each item's stamp field against it,
     * so that an item reached through several objects is processed only once.
     */
    public static int stamp = 75327;
    public static float sharedX;
    public static float sharedY;
    /** Height added to the eye camera's look target. */
    public static float cameraLift;
    /**
     * Set by setRenderData to the number of objects that renderData was last built from.
     */
    public int objectCount;
    public int selectionSize;
    public float sunAngle;
    /** Direction of the lights' view for actor lighting: yaw and pitch in degrees, and distance. */
    public float lightYaw;
    public float[] lightPitch = new float[1];
    public float lightDistance;
    public int counter;
    public boolean shadowEnabled;
    public boolean changed;
    public short marker;
    public String title;
    public byte mode;
    /**
     * Light data: 16 floats per light at offset index * 16, laid out as fillFaceInfo fills them.
     * It is replaced as a whole by rebuildVertexBuffer and patched in place by updateVertexData,
     * setVertexFloat3 and setVertexFloat7.
     */
    public FloatBuffer vertexBuffer;
    /**
     * One MeshBuffers per draw-list entry from buildRenderData. It is null when there is nothing
     * to draw, and single entries stay null when their mesh had no vertex data or could not be
     * allocated.
     */
    public MeshBuffers[] renderData;
    public int nextId = 0;
    public boolean debugEye = false;
    public int revision = 0;
    public boolean visible = true;
    public byte layer = 0;
    public ArrayList<SceneObject2> objects = new ArrayList<>();
    public ArrayList<ObjectGroup> links = new ArrayList<>();
    public ArrayList<ActorUnit> pointLinks = new ArrayList<>();
    public ArrayList<SceneMesh> materials = new ArrayList<>();
    public ArrayList<Mechanism> meshes = new ArrayList<>();
    public ArrayList<Actor> textures = new ArrayList<>();
    public ArrayList<WorktableInfo> shapes = new ArrayList<>();
    public ArrayList<Light> lights = new ArrayList<>();
    public ArrayList<OptionFlag> edges = new ArrayList<>();
    public ArrayList<ModelState> sharedObjects = new ArrayList<>();
    public ArrayList<ActionScope> groups = new ArrayList<>();
    public ArrayList<Bone> ambientObjects = new ArrayList<>();
    public float[] lightColor = {1.0F, 0.25F};
    /**
     * Index 0 is passed as the blend value of the main pass, and values above 0.99 turn SSAO on in
     * updateLighting. Indices 1 to 4 are sent as uParam1 to the pick-buffer and SSAO shaders.
     */
    public float[] lightParams = {0.0F, 100.0F, 1.384F, 1.0F, 1.0F};
    public ArrayList<Actor> meshList = new ArrayList<>();
    /**
     * Floats per vertex in renderData. The draw passes read position at float 0, UV at 3, pick
     * color at 5, normal at 9, color tone at 12 and render options at 15.
     */
    public int sceneBlock = 16;
    public boolean useAlt = false;
    public boolean skipMesh = false;
    public float[] clipPlane = null;
    public long lastTime = 0L;
    public float[] shadowParams = {0.1F, 0.25F};
    public boolean smoothShading = true;
    public boolean cullEnabled;
    /** Episode the episode button opens. */
    public int episodeIndex;
    /** Restarted from 0 when the ambient-occlusion settings are reset. */
    public int updateCounter;
    /** The hero and the weapon in hand are not drawn in the eye view. */
    public boolean hideHero;
    public ArrayList<GraphNode> selectedA = new ArrayList<>();
    public ArrayList<GraphNode> selectedB = new ArrayList<>();
    public ArrayList<GraphNode> selectedC = new ArrayList<>();
    public ArrayList<GraphNode> selectedD = new ArrayList<>();
    public String undoFolder = androidx.activity.result.a_2.a("UndoFolder").append(System.currentTimeMillis()).toString();
    public GridSettings camera = new GridSettings();
    /**
     * Objects whose nameIndex is 2. rebuildSelection replaces this list, and the draw passes use
     * it to draw the actors attached to those objects.
     */
    public ArrayList<SceneObject2> selected = new ArrayList<>();
    public DrawParams pickState = new DrawParams();
    /**
     * displayHolder is the light that acts as the sun, chosen in fillFaceInfo. adHolder is a float
     * array: renderSunShadow tests its element 0 against 0.1, computeShadowMatrix reads elements
     * 12 to 15, and drawMeshes sends it whole as uSceneEffects.
     */
    public SunState sunState = new SunState();
    /**
     * Scratch matrix that ShaderProgram.buildMatrix overwrites for every mesh drawn in drawMeshes.
     */
    public float[] matrix = new float[16];
    public String sceneName;
    public ControlButton[] programs;

    /**
     * With the object list still empty, the setRenderData call leaves renderData null and
     * objectCount 0.
     */
    public Scene(String name) {
        this.sceneName = name;
        this.programs = ControlButton.fillDefaults(null, -1);
        setRenderData(null, new PositionProvider());
    }

    /**
     * Converts each material whose id SceneMesh.isNotNumeric accepts into PNG bytes and then sets
     * its id to "-100000". Because that id is numeric, a second call skips materials that are
     * already baked. Progress starts at 0.1 and then follows i * 0.99 / size; with 4 materials,
     * the third one (i = 2) reports 0.495. An empty list reports "0 texture baked". On an
     * exception it logs, shows the error and returns false, and materials baked before the failure
     * keep their bytes.
     */
    public static boolean bakeTextures(Activity activity, Scene scene) {
        try {
            ArrayList<SceneMesh> materialArrayList = scene.materials;
            int size = materialArrayList.size();
            RenderState.bakeProgress = 0.1F;
            int texturesToBakingNum = 0;
            for (int i = 0; i < size; i++) {
                SceneMesh material = materialArrayList.get(i);
                RenderState.bakeProgress = i * 0.99F / size;
                if (SceneMesh.isNotNumeric(material.id)) {
                    Bitmap loadTexture = TextureLoader.loadTexture(activity, material);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    loadTexture.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    // The bytes and the new id are written under the Scene class lock, so other
                    // code that holds that lock sees both values or neither.
                    synchronized (Scene.class) {
                        material.textureBytes = bytes;
                        material.id = "-100000";
                        texturesToBakingNum++;
                    }
                }
            }
            GeometryUtils.showMessageOnUi(activity, texturesToBakingNum + " texture baked to binary", 0);
            return true;
        } catch (Exception e) {
            Log.e("MY_ERROR", androidx.activity.result.a_2.a("").append(e.toString()).toString());
            GeometryUtils.logAndShowOnUi(activity, "Error 546.78\n Texture baked to binary: " + e.toString());
            return false;
        }
    }

    /**
     * Sets the bake stage and returns at once; the work runs on a new thread through
     * CheckedRunnable.
     */
    public static void bakeTexturesAsync(Activity activity, Scene scene, Runnable commandListener) {
        RenderState.bakeStage = 2;
        new Thread(new CheckedRunnable(activity, scene, commandListener)).start();
    }

    /**
     * Adds offset to coordinate dim (0, 1 or 2) of every vertex and writes the new value back
     * through Vertex.setAxis; an offset of 2 on dim 1 moves y = 3 to 5. The pivot o moves too, but
     * only when its class is exactly EmptyShape. Subclasses do not qualify.
     */
    public static void moveVertices(Scene scene, int dim, float offset, SceneObject o, ArrayList<Vertex> vertices, ArrayList<SceneObject> objects) {
        for (Vertex vertex : vertices) {
            float[] vertexCoords = vertex.position;
            vertexCoords[dim] = vertexCoords[dim] + offset;
            Vertex.setAxis(vertex, dim, vertexCoords[dim]);
        }

        if (o.getClass() == EmptyShape.class) {
            float[] vc = o.position;
            vc[dim] = vc[dim] + offset;
        }
        for (SceneObject object : objects) {
            object.moveAlongAxis(scene, dim, offset);
        }
        // A fresh stamp for this call, so each renderer or group shared by several moved objects
        // is shifted once and not once per object.
        stamp++;

        // linked objects shared by several moved objects are shifted only once
        for (SceneObject obj : objects) {
            if (obj.getClass() == SceneObject2.class) {
                SceneObject2 obs = (SceneObject2) obj;
                SceneObject pointLink = obs.renderer;
                if (pointLink != null && pointLink.stamp != stamp) {
                    float[] vc = pointLink.position;
                    vc[dim] = vc[dim] + offset;
                    pointLink.stamp = stamp;
                }
                SceneObject link = obs.group;
                if (link != null && link.stamp != stamp) {
                    float[] vc = link.position;
                    vc[dim] = vc[dim] + offset;
                    link.stamp = stamp;
                }
            }
        }
    }

    /**
     * Scales the vertices about the position of o. Each coordinate is recomputed by vu1.a from
     * itself, the pivot coordinate and f, on all three axes when isDiagonal is set and otherwise
     * only on dim. The pivot coordinates are copied first, so every vertex uses the same pivot
     * even if o moves while the objects are scaled.
     */
    public static void scaleVertices(Scene scene, int dim, float f, SceneObject o, ArrayList<Vertex> vertices, ArrayList<SceneObject> objects, boolean isDiagonal) {
        float[] vc = o.position;
        float x = vc[0];
        float y = vc[1];
        float z = vc[2];
        float s = vc[dim];

        for (Vertex vertex : vertices) {
            float[] vertexCoords = vertex.position;
            if (isDiagonal) {
                vertexCoords[0] = vu1.a(vertexCoords[0], x, f, x);
                vertexCoords[1] = vu1.a(vertexCoords[1], y, f, y);
                vertexCoords[2] = vu1.a(vertexCoords[2], z, f, z);
            } else {
                vertexCoords[dim] = vu1.a(vertexCoords[dim], s, f, s);
            }
        }

        for (SceneObject object : objects) {
            if (isDiagonal) {
                object.scaleAlongAxis(scene, o, 0, f);
                object.scaleAlongAxis(scene, o, 1, f);
                object.scaleAlongAxis(scene, o, 2, f);
            } else {
                object.scaleAlongAxis(scene, o, dim, f);
            }
        }

        // A second pass pushes the already scaled coordinates through Vertex.setPosition or
        // setAxis. It runs only after the objects have been scaled.
        for (Vertex vertex : vertices) {
            if (isDiagonal) {
                Vertex.setPosition(vertex, vertex.position);
            } else {
                Vertex.setAxis(vertex, dim, vertex.position[dim]);
            }
        }
    }

    /**
     * Overwrites float 7 of this light's 16-float block, the alpha of its color as fillFaceInfo
     * lays it out; light index 2 writes float 39. Writing through a duplicate leaves
     * vertexBuffer's own position untouched. The light's index must already be inside the buffer.
     */
    public final void setVertexFloat7(Light face, float f) {
        FloatBuffer duplicate = vertexBuffer.duplicate();
        duplicate.position((face.index * 16) + 7);
        duplicate.put(f);
    }

    /**
     * Rebuilds renderData from the current object list and records its size, then runs the
     * callback synchronously on the calling thread if one is given.
     */
    public final void setRenderData(Runnable activity, PositionProvider database) {
        this.renderData = buildRenderData(database, this.objects);
        this.objectCount = this.objects.size();
        if (activity != null) {
            activity.run();
        }
    }

    /**
     * Sets the duplicate field of every link, point link, mechanism and object in the scene to
     * null. copyObjects relies on null meaning "not copied yet", and it calls this before and
     * after copying.
     */
    public static void clearLinks(Scene scene) {
        Iterator<ObjectGroup> it = scene.links.iterator();
        while (it.hasNext()) {
            it.next().duplicate = null;
        }
        Iterator<ActorUnit> it2 = scene.pointLinks.iterator();
        while (it2.hasNext()) {
            it2.next().duplicate = null;
        }
        Iterator<Mechanism> it3 = scene.meshes.iterator();
        while (it3.hasNext()) {
            it3.next().duplicate = null;
        }
        Iterator<SceneObject2> it4 = scene.objects.iterator();
        while (it4.hasNext()) {
            it4.next().duplicate = null;
        }
    }

    /**
     * Derives the shader feature flags from scene state and increments
     * ShaderOptions.INSTANCE.version on every call, even when no flag changed. The sun light
     * (sunState.displayHolder) is excluded from both point-light tests. pointEnabled needs another
     * light that is enabled. pointLights needs any other light, enabled or not. With no lights
     * both are false, and with no materials glossEnabled is false.
     */
    public final void updateLighting() {
        ShaderOptions options = ShaderOptions.INSTANCE;
        float[] fArr = this.lightParams;
        boolean hasOtherLights = false;
        options.ssaoEnabled = fArr[0] > 0.99F;

        options.fogEnabled = this.pickState.enabled;
        Iterator<SceneMesh> it = this.materials.iterator();
        boolean noSolid;
        while (true) {
            if (!it.hasNext()) {
                noSolid = true;
                break;
            }
            if (it.next().solid) {
                noSolid = false;
                break;
            }
        }
        options.glossEnabled = !noSolid;
        options.sunEnabled = this.sunState.isReady();
        Iterator<Light> it2 = this.lights.iterator();
        boolean noEnabled;
        while (true) {
            if (!it2.hasNext()) {
                noEnabled = true;
                break;
            }
            Light next = it2.next();
            if (next.enabled && next != (Light) this.sunState.displayHolder) {
                noEnabled = false;
                break;
            }
        }
        options.pointEnabled = !noEnabled;
        for (Light light : this.lights) {
            if (light != (Light) this.sunState.displayHolder) {
                hasOtherLights = true;
                break;
            }
        }
        options.pointLights = hasOtherLights;
        options.allLights = options.sunEnabled | options.pointEnabled;
        ShaderOptions.INSTANCE.version++;
    }

    /**
     * Builds a new list and swaps the reference instead of clearing the old one, so code still
     * holding the previous list keeps its contents.
     */
    public final void rebuildSelection() {
        ArrayList<SceneObject2> arrayList = new ArrayList<>();
        int numObjects = this.objects.size();
        for (int i = 0; i < numObjects; i++) {
            SceneObject2 obj = this.objects.get(i);
            if (obj.nameIndex == 2) {
                arrayList.add(obj);
            }
        }
        this.selected = arrayList;
    }

    /**
     * Gives every face of every object the UV corners of one rectangle. The right and bottom edges
     * are pulled in by 0.0002. For x = 0, y = 0 and size 1, the corners are (0, 0.9998), (0.9998,
     * 0.9998), (0.9998, 0) and (0, 0).
     */
    public final void setFloorQuad(float x, float y, float width, float height) {
        float right = (x + width) - 0.0002F;
        float bottom = (y + height) - 0.0002F;
        float[] xs = new float[4];
        float[] zs = new float[4];
        xs[0] = x;
        zs[2] = y;
        xs[1] = right;
        zs[3] = y;
        xs[2] = right;
        zs[0] = bottom;
        xs[3] = x;
        zs[1] = bottom;
        Iterator<SceneObject2> it = this.objects.iterator();
        while (it.hasNext()) {
            for (Face f : it.next().faces) {
                // Faces with at least three dots get corners 0, 1 and 2. Faces with exactly six
                // dots also get corners 2, 3 and 0, which makes two triangles of the quad. Dots
                // past index 2 in faces with four or five dots keep their UVs.
                if (f.dots.size() >= 3) {
                    f.dots.get(0).uv[0] = xs[0];
                    f.dots.get(0).uv[1] = zs[0];
                    f.dots.get(1).uv[0] = xs[1];
                    f.dots.get(1).uv[1] = zs[1];
                    f.dots.get(2).uv[0] = xs[2];
                    f.dots.get(2).uv[1] = zs[2];
                }
                if (f.dots.size() == 6) {
                    f.dots.get(3).uv[0] = xs[2];
                    f.dots.get(3).uv[1] = zs[2];
                    f.dots.get(4).uv[0] = xs[3];
                    f.dots.get(4).uv[1] = zs[3];
                    f.dots.get(5).uv[0] = xs[0];
                    f.dots.get(5).uv[1] = zs[0];
                }
            }
        }
    }

    /**
     * Moves all vertices and linked units so that the bounds center lands at the origin. The shift
     * stays in place and is not undone. Indices 6 to 8 of the bounds are read as the center and 3
     * to 5 minus 0 to 2 as extents. With normalize set, the returned scale is 1 divided by
     * GeometryUtils.max4 of the three extents and 0.01; geometry is never scaled here. When the
     * bounds are null nothing moves and the scale stays 1.
     */
    public final ModelInfo computeBounds(boolean normalize) {
        ModelInfo info = new ModelInfo();
        info.scale = 1.0F;
        ArrayList<SceneObject2> objects = this.objects;
        ArrayList<Vertex> vertices = new ArrayList<>();
        Iterator<SceneObject2> it = objects.iterator();
        while (it.hasNext()) {
            for (Face face : it.next().faces) {
                vertices.addAll(face.dots);
            }
        }
        ArrayList<SceneObject> linked = ActorUnit.collectUnits(objects);
        // The pivot is a plain SceneObject, not an EmptyShape, so moveVertices never moves it.
        SceneObject origin = new SceneObject();
        origin.position = new float[]{0.0F, 0.0F, 0.0F};
        float[] bounds = AdHelper.computeBounds(objects);
        float[] center = bounds == null ? new float[]{0.0F, 0.0F, 0.0F} : new float[]{bounds[6], bounds[7], bounds[8]};
        // Each of the three calls increments stamp, so every linked unit is moved once per axis.
        moveVertices(this, 0, -center[0], origin, vertices, linked);
        moveVertices(this, 1, -center[1], origin, vertices, linked);
        moveVertices(this, 2, -center[2], origin, vertices, linked);
        if (!normalize) {
            return info;
        }
        if (bounds == null) {
            GeometryUtils.logError("fun setPosition0Size1 MMC=NULL");
            return info;
        }
        info.scale = 1.0F / GeometryUtils.max4(bounds[3] - bounds[0], bounds[4] - bounds[1], bounds[5] - bounds[2], 0.01F);
        return info;
    }

    /**
     * Copies the listed objects of scene into scene2. Shared renderers, groups and mechanisms are
     * copied once through their duplicate fields and added once to scene2's lists. The returned
     * info has visible set when any copied object carried a light.
     */
    public static ModelInfo copyObjects(Scene scene, Scene scene2, ArrayList<SceneObject2> sc) {
        ModelInfo mi = new ModelInfo();
        clearLinks(scene);
        for (SceneObject2 source : sc) {
            SceneObject2 copy = SceneObject2.copy(source);
            Light light = source.light;
            if (light != null) {
                // The copied light gets its index and a lighting update through addLight, and its
                // selection joins scene2's shared objects.
                scene2.addLight(copy.light = light.copyFor(copy));
                scene2.sharedObjects.add(copy.light.selection);
                mi.visible = true;
            }
            source.duplicate = copy;
            scene2.objects.add(copy);
            ActorUnit pointLink = source.renderer;
            if (pointLink != null) {
                if (pointLink.duplicate == null) {
                    pointLink.duplicate = ActorUnit.copy(pointLink);
                    scene2.pointLinks.add(source.renderer.duplicate);
                }
                copy.renderer = source.renderer.duplicate;
            }
            ObjectGroup link = source.group;
            if (link != null) {
                if (link.duplicate == null) {
                    link.duplicate = ObjectGroup.copy(link);
                    scene2.links.add(source.group.duplicate);
                }
                copy.group = source.group.duplicate;
            }
            Mechanism mechanism = source.kind;
            if (mechanism != null) {
                if (mechanism.duplicate == null) {
                    mechanism.duplicate = Mechanism.copyMechanism(mechanism);
                    scene2.meshes.add(source.kind.duplicate);
                }
                copy.kind = source.kind.duplicate;
            }
            for (Face srcFace : source.faces) {
                // The copied face's element id is 95% of the source value, truncated; 100 becomes
                // 95 and 7 becomes 6.
                Face copyFace = Face.copyFace(srcFace, copy, (int) (srcFace.elementId * 0.95F), true);
                for (Vertex vertex : srcFace.dots) {
                    Vertex.copyVertex(vertex, copyFace);
                }
            }
        }
        // point the copied mechanisms at the copies instead of the originals
        for (Mechanism link : scene2.meshes) {
            SceneObject2 owner = link.targetSprite;
            if (owner != null) {
                link.targetSprite = owner.duplicate;
            }
            Mechanism parent = link.condition;
            if (parent != null) {
                link.condition = parent.duplicate;
            }
            Mechanism child = link.onSuccess;
            if (child != null) {
                link.onSuccess = child.duplicate;
            }
            Mechanism sibling = link.onFailure;
            if (sibling != null) {
                link.onFailure = sibling.duplicate;
            }
            // The trigger is replaced by a new ModelState holding the copies of its bodies. It is
            // registered in scene2's shared objects.
            if (link.trigger != null) {
                ModelState st = new ModelState();
                for (SceneObject2 s : link.trigger.bodies) {
                    st.bodies.add(s.duplicate);
                }
                link.trigger = st;
                scene2.sharedObjects.add(st);
            }
        }
        // Clears the duplicate fields again so this copy's bookkeeping does not carry into the
        // next one.
        clearLinks(scene);
        return mi;
    }

    /**
     * The index equals the light's position in the list. vertexBuffer is not resized here, so
     * rebuildVertexBuffer has to run before anything writes to this light's block by index.
     */
    public final void addLight(Light light) {
        light.index = lights.size();
        lights.add(light);
        updateLighting();
    }

    /**
     * Indices continue from the current count: with 3 lights already present, two new ones get 3
     * and 4. Lighting flags are updated once, after all are added.
     */
    public final void addLights(ArrayList<Light> newLights) {
        int startIndex = this.lights.size();
        for (Light light : newLights) {
            light.index = startIndex;
            this.lights.add(light);
            startIndex++;
        }
        updateLighting();
    }

    /**
     * For each face flagged hidden, sets every one of its vertices to not hidden through
     * Vertex.setHidden. Faces without the flag are skipped. An exception stops the loop and is
     * passed to ErrorReporter.
     */
    public final void hideBackFaces() {
        try {
            Iterator<SceneObject2> it = this.objects.iterator();
            while (it.hasNext()) {
                for (Face obj_face : it.next().faces) {
                    if (!obj_face.hidden) {
                        continue;
                    }
                    for (Vertex v : obj_face.dots) {
                        Vertex.setHidden(v, false);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex, androidx.activity.result.a_2.a("showBufferHiddenObjFace: "), "MY_ERROR");
        }
    }

    /**
     * Appends all of the other scene's lists. The same object references end up in both scenes;
     * nothing is copied.
     */
    public final void mergeScene(Scene other) {
        this.objects.addAll(other.objects);
        this.meshes.addAll(other.meshes);
        this.textures.addAll(other.textures);
        this.materials.addAll(other.materials);
        this.pointLinks.addAll(other.pointLinks);
        this.links.addAll(other.links);
        this.groups.addAll(other.groups);
        // addLights runs before rebuildVertexBuffer so the rebuilt buffer includes the merged
        // lights.
        addLights(other.lights);
        rebuildVertexBuffer();
        // The shared objects are appended, and then appendOffsets adds the shapes and shifts the
        // other scene's sound ids.
        this.sharedObjects.addAll(other.sharedObjects);
        appendOffsets(other);
    }

    /**
     * Appends the given objects, or all of other's objects when the list is null. Each light other
     * than Light.DEFAULT is added through addLights so that it gets an index. Mechanisms,
     * renderers and groups are marked with a fresh stamp, so each one shared by several objects is
     * appended only once.
     */
    public final void appendObjects(Scene other, boolean findTexture, ArrayList<SceneObject2> objs_to_add) {
        if (objs_to_add == null) objs_to_add = other.objects;

        this.objects.addAll(objs_to_add);

        stamp++;

        Light defaultLight = Light.DEFAULT;
        ArrayList<Light> new_lights = new ArrayList<>();
        for (SceneObject2 obj1 : objs_to_add) {
            if (obj1.light != null && obj1.light != defaultLight) {
                new_lights.add(obj1.light);
            }
        }

        addLights(new_lights);

        this.sharedObjects.addAll(other.sharedObjects);

        ArrayList<Mechanism> new_meshes = new ArrayList<>();
        for (SceneObject2 obj12 : objs_to_add) {
            if (obj12.kind != null) {
                // Mechanisms carry their visit mark in extra rather than in a stamp field.
                if (obj12.kind.extra != stamp) {
                    obj12.kind.extra = stamp;
                    new_meshes.add(obj12.kind);
                }
            }
        }
        this.meshes.addAll(new_meshes);

        ArrayList<ActorUnit> new_point_links = new ArrayList<>();
        for (SceneObject2 obj13 : objs_to_add) {
            if (obj13.renderer != null) {
                if (obj13.renderer.stamp != stamp) {
                    obj13.renderer.stamp = stamp;
                    new_point_links.add(obj13.renderer);
                }
            }
        }
        this.pointLinks.addAll(new_point_links);

        ArrayList<ObjectGroup> new_link = new ArrayList<>();
        for (SceneObject2 obj13 : objs_to_add) {
            if (obj13.group != null) {
                if (obj13.group.stamp != stamp) {
                    obj13.group.stamp = stamp;
                    new_link.add(obj13.group);
                }
            }
        }
        this.links.addAll(new_link);

        // Materials used by the appended faces are deduplicated by stamp in the same way.
        if (findTexture) {
            ArrayList<SceneMesh> new_materials = new ArrayList<>();

            for (SceneObject2 obj4 : objs_to_add) {
                for (Face face : obj4.faces) {
                    if (face.context != null) {
                        if (face.context.stamp != stamp) {
                            face.context.stamp = stamp;
                            new_materials.add(face.context);
                        }
                    }
                }
            }

            for (SceneMesh material : new_materials) {
                ArrayList<SceneObject2> new_objects = other.objects;
                SceneMesh.idSeed++;
                ArrayList<SceneObject2> new_tree_objects = new ArrayList<>();
                for (SceneObject2 obj5 : new_objects) {
                    if (obj5.stamp == SceneMesh.idSeed) continue;
                    for (Face face : obj5.faces) {
                        if (face.context == material) {
                            obj5.stamp = SceneMesh.idSeed;
                            new_tree_objects.add(obj5);
                            break;
                        }
                    }
                }
                // A material that has texture data is always added. Otherwise SceneMesh.find looks
                // up a material with the same id already in this scene. If one is found, faces of
                // the appended objects are repointed to it and the incoming material is not added.
                if (material.hasTextureData()) {
                    this.materials.add(material);
                } else {
                    SceneMesh loaded_texture = SceneMesh.find(this, material.id);
                    if (loaded_texture == null) {
                        // не найден, создаем
                        this.materials.add(material);
                    } else {
                        if (loaded_texture != material) {
                            for (SceneObject2 sc4 : objs_to_add) {
                                for (Face face : sc4.faces) {
                                    if (face.context == material) {
                                        face.context = loaded_texture;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        appendOffsets(other);
    }

    /**
     * Both appendObjects and mergeScene end with this call. The soundId values shifted belong to
     * scene's mechanisms, not this scene's.
     */
    public final void appendOffsets(Scene scene) {
        // Only soundId values of 100000 or more are shifted, by the number of shapes held
        // before the append. With 5 shapes, 100002 becomes 100007.
        int n = shapes.size();
        shapes.addAll(scene.shapes);
        for (Mechanism link : scene.meshes) {
            if (link.soundId < 100000) continue;
            link.soundId += n;
        }
    }

    /**
     * Builds an Actor from every object whose kind is link and whose nameIndex is not 1, 2 or 3.
     * It stores the actor on link.actor and returns it. It returns null, leaving link.actor
     * untouched, when no object qualifies or when the ActorObject ends up without a scene.
     */
    public final Actor createShadowMesh(Mechanism link) {
        ArrayList<SceneObject2> refs = new ArrayList<>();
        for (SceneObject2 ref : objects) {
            if (ref.kind != link || ref.nameIndex == 1 || ref.nameIndex == 3 || ref.nameIndex == 2) continue;
            refs.add(ref);
        }
        if (refs.size() == 0) return null;
        Actor actor = new Actor();
        ActorObject anim = new ActorObject(refs, this);
        actor.organism = anim;
        if (anim.scene == null) return null;
        actor.setPosition(anim.position.clone());
        link.actor = actor;
        return actor;
    }

    /**
     * Builds an orthographic light-space matrix (projection times view) for the sun. When
     * vertexBuffer is null it returns the eyeDir array itself.
     */
    public final float[] computeShadowMatrix(float[] eyeDir, SunState sun) {
        if (this.vertexBuffer == null) return eyeDir;

        FloatBuffer vb = this.vertexBuffer.duplicate();
        float[] frustum = (float[]) sun.adHolder;
        Light faceInfo = (Light) sun.displayHolder;
        // Elements 12, 13 and 14 of the sun's array are near, far and half size. The projection is
        // a box from -half to half on both axes.
        float near = frustum[12];
        float far = frustum[13];
        float half = frustum[14];

        float[] proj = GeometryUtils.IDENTITY_MATRIX.clone();
        Matrix.orthoM(proj, 0, -half, half, -half, half, near, far);

        float dist = frustum[15];
        float[] view = GeometryUtils.IDENTITY_MATRIX.clone();
        // The direction comes from floats 8 to 10 of the sun light's block, the normal that
        // fillFaceInfo stored there.
        vb.position(faceInfo.index * 16 + 8);
        float[] dir = new float[3];
        vb.get(dir);
        // The eye is truncated toward zero, so 3.7 becomes 3 and -2.5 becomes -2.
        int[] eye = new int[]{(int) eyeDir[0], (int) eyeDir[1], (int) eyeDir[2]};
        // a light pointing straight up would make the up vector degenerate
        if (dir[1] == 1.0F) {
            dir[0] = 1.0E-8F;
            dir[1] = 1.0F;
            dir[2] = 1.0E-8F;
        }
        // The camera sits dist units from the eye along the light direction and looks back at the
        // eye. With direction (0, 1, 0) replaced as above, dist 50 and eye (3, 0, -2), it is at
        // about (3, 50, -2).
        Matrix.setLookAtM(view, 0, eye[0] + (dir[0] * dist), eye[1] + (dir[1] * dist), eye[2] + (dir[2] * dist), eye[0], eye[1], eye[2], 0.0F, 1.0F, 0.0F);

        float[] shadow = GeometryUtils.IDENTITY_MATRIX.clone();
        Matrix.multiplyMM(shadow, 0, proj, 0, view, 0);
        return shadow;
    }

    /**
     * Gathers asset paths from group node tags, object sounds, actor animation entries and some
     * mechanism animations. It sorts them with StringComparator, drops a path equal to the one
     * before it, and keeps only files that exist and are not empty. Each path is turned into a
     * file location by SceneFiles.resolve.
     */
    public final ArrayList<File> collectFiles(Activity activity) {
        ArrayList<String> paths = new ArrayList<>();
        for (ActionScope scope : this.groups) {
            for (GraphNode node : scope.nodes) {
                String path = node.tag;
                if (path != null && path.length() > 0) {
                    paths.add(node.tag);
                }
            }
        }
        for (SceneObject2 obj : this.objects) {
            SoundPlayer resource = obj.sound;
            // Resource names of 4 characters or fewer are skipped. Mechanism assets are collected
            // only for types 7 and 8 with generatorKind 1.
            if (resource != null && resource != SoundPlayer.DEFAULT && resource.label.length() > 4) {
                paths.add(obj.sound.label);
            }
        }
        for (Actor actor : this.textures) {
            BehaviorSet assets = actor.animations;
            if (assets != null) {
                for (Entry entry : assets.entries) {
                    paths.add(entry.soundPath);
                }
            }
        }
        for (Mechanism mechanism : this.meshes) {
            int type = mechanism.type;
            if (type != 7 && type != 8 || mechanism.generatorKind != 1) {
                continue;
            }
            BehaviorSet assets = mechanism.animation;
            if (assets != null) {
                for (Entry entry : assets.entries) {
                    paths.add(entry.soundPath);
                }
            }
        }
        Collections.sort(paths, StringComparator.INSTANCE);
        ArrayList<String> uniquePaths = new ArrayList<>();
        // Starting from the empty string means an empty path at the head of the sorted list is
        // dropped as a repeat.
        String last = "";
        for (String path : paths) {
            if (!path.equals(last)) {
                uniquePaths.add(path);
                last = path;
            }
        }
        ArrayList<File> files = new ArrayList<>();
        for (String path : uniquePaths) {
            File file = new File(SceneFiles.resolve(activity, path));
            if (file.exists() && file.length() > 0L) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Increments stamp. Then, for each object, face, vertex, renderer and group whose position is
     * exactly (0, 0, 0), it sets the position to the center at indices 6 to 8 of its getBounds
     * result. Afterwards it renumbers all pick ids. Progress is the fraction done: object 3 of 10
     * reports 0.3.
     */
    public final void updateIds() {
        stamp++;
        for (int i = 0; i < this.objects.size(); i++) {
            SceneObject2 obj = this.objects.get(i);
            RenderState.bakeProgress = (float) i / this.objects.size();
            float[] objCenter = obj.position;
            if (objCenter[0] == 0.0F && objCenter[1] == 0.0F && objCenter[2] == 0.0F) {
                float[] bounds = obj.getBounds(this);
                float[] target = obj.position;
                target[0] = bounds[6];
                target[1] = bounds[7];
                target[2] = bounds[8];
            }
            ArrayList<Face> faceList = obj.faces;
            for (int j = 0; j < faceList.size(); j++) {
                Face face = faceList.get(j);
                RenderState.subProgress = (float) j / faceList.size();
                float[] faceCenter = face.position;
                if (faceCenter[0] == 0.0F && faceCenter[1] == 0.0F && faceCenter[2] == 0.0F) {
                    float[] bounds = face.getBounds(this);
                    float[] target = face.position;
                    target[0] = bounds[6];
                    target[1] = bounds[7];
                    target[2] = bounds[8];
                }
                for (Vertex vertex : face.dots) {
                    float[] vertexCenter = vertex.position;
                    if (vertexCenter[0] == 0.0F && vertexCenter[1] == 0.0F && vertexCenter[2] == 0.0F) {
                        float[] bounds = vertex.getBounds(this);
                        float[] target = vertex.position;
                        target[0] = bounds[6];
                        target[1] = bounds[7];
                        target[2] = bounds[8];
                    }
                }
            }
            ActorUnit pointLink = obj.renderer;
            if (pointLink != null) {
                int current = stamp;
                // The stamp is set only when a zero position is filled, so a renderer shared by
                // several objects is recomputed once.
                if (pointLink.stamp != current) {
                    float[] linkCenter = pointLink.position;
                    if (linkCenter[0] == 0.0F && linkCenter[1] == 0.0F && linkCenter[2] == 0.0F) {
                        pointLink.stamp = current;
                        float[] bounds = pointLink.getBounds(this);
                        float[] target = obj.renderer.position;
                        target[0] = bounds[6];
                        target[1] = bounds[7];
                        target[2] = bounds[8];
                    }
                }
            }
            ObjectGroup link = obj.group;
            if (link != null) {
                int current = stamp;
                if (link.stamp != current) {
                    float[] linkCenter = link.position;
                    if (linkCenter[0] == 0.0F && linkCenter[1] == 0.0F && linkCenter[2] == 0.0F) {
                        link.stamp = current;
                        float[] bounds = link.getBounds(this);
                        float[] target = obj.group.position;
                        target[0] = bounds[6];
                        target[1] = bounds[7];
                        target[2] = bounds[8];
                    }
                }
            }
        }
        // give every object and face a unique pick id and its color
        int id = 0;
        for (int i = 0; i < this.objects.size(); i++) {
            SceneObject2 obj = this.objects.get(i);
            RenderState.bakeProgress = (float) i / this.objects.size();
            id++;
            obj.pickId = id;
            float[] color = GeometryUtils.idToColor(id);
            float[] pickColor = obj.color;
            pickColor[0] = color[0];
            pickColor[1] = color[1];
            pickColor[2] = color[2];
            pickColor[3] = color[3];
            ArrayList<Face> faceList = obj.faces;
            for (int j = 0; j < faceList.size(); j++) {
                SceneObject face = faceList.get(j);
                RenderState.subProgress = (float) j / faceList.size();
                id++;
                face.pickId = id;
                float[] faceColor = GeometryUtils.idToColor(id);
                float[] facePickColor = face.color;
                facePickColor[0] = faceColor[0];
                facePickColor[1] = faceColor[1];
                facePickColor[2] = faceColor[2];
                facePickColor[3] = faceColor[3];
            }
        }
        // selected is rebuilt last, from the renumbered objects.
        rebuildSelection();
    }

    /**
     * Gives the listed faces ids after the largest pick id held by any object or face. With a
     * maximum of 7, three faces get 8, 9 and 10, along with their colors. Vertices are not
     * counted. An empty list changes nothing.
     */
    public final void assignIds(ArrayList<Face> list) {
        if (list.size() == 0) {
            return;
        }
        int maxId = 0;
        for (SceneObject2 obj : this.objects) {
            int objId = obj.pickId;
            if (objId > maxId) {
                maxId = objId;
            }
            for (Face face : obj.faces) {
                int faceId = face.pickId;
                if (faceId > maxId) {
                    maxId = faceId;
                }
            }
        }
        for (SceneObject face : list) {
            maxId++;
            face.pickId = maxId;
            float[] color = GeometryUtils.idToColor(maxId);
            float[] pickColor = face.color;
            pickColor[0] = color[0];
            pickColor[1] = color[1];
            pickColor[2] = color[2];
            pickColor[3] = color[3];
        }
    }

    /**
     * Draws every renderData entry with the program for the mode: 0 uses the main program, 3 the
     * objactor program, and any other value the objactorF program. In modes 0 and 3 it then draws
     * the actors of the visible selected objects. Gizmo meshes are filtered per mode and
     * visibility flag, and their alpha is raised to at least 0.5. Any exception is logged, and
     * polygon-offset fill (32823) is disabled again in the finally block.
     */
    public final void drawMeshes(int mode, float[] mvp, float[] lightDir360, float blend, float[] shadowMatrix) {
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        if (this.renderData == null || this.renderData.length < 1) return;
        // The offset takes effect only while polygon-offset fill is enabled, which happens only
        // for the physics gizmo.
        GLES20.glPolygonOffset(-1.0F, -1.0F);
        try {
            for (MeshBuffers meshData : this.renderData) {
                ShaderProgram program;
                float alpha = RenderState.alphaValue;
                SceneMesh mat = meshData.material;
                if (mat == SceneMesh.ACTOR_GIZMO) {
                    if (mode == 1 || mode == 2) continue;
                    if (alpha < 0.5F) {
                        alpha = 0.5F;
                    }
                }
                if (mat == SceneMesh.PHYSIC_GIZMO) {
                    if (!RenderState.physicGizmoVisible) continue;
                    GLES20.glEnable(32823);
                    if (alpha < 0.5F) {
                        alpha = 0.5F;
                    }
                } else {
                    GLES20.glDisable(32823);
                }
                if (meshData.material == SceneMesh.LIGHT_GIZMO) {
                    if ((mode == 0 || mode == 3) && !RenderState.lightGizmoVisible || (mode == 1 || mode == 2) && !RenderState.lightGizmoPickVisible) {
                        continue;
                    }
                    if (alpha < 0.5F) {
                        alpha = 0.5F;
                    }
                }
                if (mode == 0) program = RenderState.mainProgram;
                else if (mode == 3) program = RenderState.objactorProgram;
                else program = RenderState.objactorFProgram;
                GLES20.glUseProgram(program.programId);
                GLES20.glUniformMatrix4fv(program.uMatrix, 1, false, mvp, 0);
                GLES20.glUniformMatrix4fv(program.secondMatrixUniform, 1, false, shadowMatrix, 0);
                GLES20.glUniformMatrix4fv(program.uSceneEffects, 1, false, (float[]) this.sunState.adHolder, 0);
                // 33984 + n selects texture unit n: 0 for the material texture, 1 for the
                // flashlight image, 2 for depth and 3 for the sun's shadow map.
                GLES20.glActiveTexture(33987);
                GLES20.glBindTexture(3553, RenderState.shadowTexture);
                GLES20.glUniform1i(program.uTextureNormal, 3);

                // The w component carries the light count. In modes 1 and 2 the hero's eye height
                // is added to Y.
                int size = lights.size();
                if (mode != 2 && mode != 1) {
                    GLES20.glUniform4f(program.uCameraPos, lightDir360[0], lightDir360[1], lightDir360[2], size);
                } else {
                    GLES20.glUniform4f(program.uCameraPos, lightDir360[0], lightDir360[1] + MainHero.instance.getEyeHeight(), lightDir360[2], size);
                }

                // Mode 2 always uses the look direction. In other modes, solid materials use their
                // own rotation when dynamic and the light vector otherwise. Non-solid materials
                // use the sun's translation or a fallback vector. The w of uColor is 1 for solid
                // materials and 0 otherwise.
                if (mode == 2) {
                    GLES20.glUniform4f(program.uSeeVec, RenderState.lookDirection[0], RenderState.lookDirection[1], RenderState.lookDirection[2], alpha);
                    if (meshData.material.solid) {
                        GLES20.glUniform4f(program.uColor, meshData.material.position[0], meshData.material.position[1], meshData.material.position[2], 1.0F);
                    } else {
                        GLES20.glUniform4f(program.uColor, meshData.material.position[0], meshData.material.position[1], meshData.material.position[2], 0.0F);
                    }
                } else if (meshData.material.solid) {
                    GLES20.glUniform4f(program.uColor, meshData.material.position[0], meshData.material.position[1], meshData.material.position[2], 1.0F);
                    if (meshData.material.dynamic) {
                        GLES20.glUniform4f(program.uSeeVec, meshData.material.rotation[0], meshData.material.rotation[1], meshData.material.rotation[2], alpha);
                    } else {
                        GLES20.glUniform4f(program.uSeeVec, RenderState.lightVector[0], RenderState.lightVector[1], RenderState.lightVector[2], alpha);
                    }
                } else {
                    GLES20.glUniform4f(program.uColor, meshData.material.position[0], meshData.material.position[1], meshData.material.position[2], 0.0F);
                    float[] lookVec;
                    if (mode == 1) {
                        lookVec = this.sunState.isReady() ? this.sunState.getTranslation() : RenderState.lightVector;
                    } else if (RenderState.lightGizmoVisible && this.sunState.isReady()) {
                        lookVec = this.sunState.getTranslation();
                    } else {
                        lookVec = RenderState.lookDirection;
                    }
                    GLES20.glUniform4f(program.uSeeVec, lookVec[0], lookVec[1], lookVec[2], alpha);
                }
                FloatBuffer vb = meshData.vertices;
                FloatBuffer boneMatrices = this.vertexBuffer;
                // A mesh without vertices ends the whole pass, including the actor drawing below.
                if (vb == null) return;
                // -1 is the value reloadGl sets when the material has no texture in the current GL
                // context.
                int texId = -1;
                if (meshData.material != null && meshData.material.vertexIndices != null) {
                    texId = meshData.material.vertexIndices[0];
                }
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(3553, texId);
                GLES20.glUniform1i(program.uTexture, 0);
                // Only mode 2 binds the flashlight image on unit 1 and sends 0.5 in uParam's w;
                // other modes send -1.
                if (mode == 2) {
                    GLES20.glActiveTexture(33985);
                    GLES20.glBindTexture(3553, RenderState.fontTextures[RenderState.fonarIndex]);
                    GLES20.glUniform1i(program.uTextureFonar, 1);
                    boolean active = RenderState.active;
                    GLES20.glUniform4f(program.uParam, RenderState.offsetScaleX, RenderState.offsetScaleZ, RenderState.offsetHeight, 0.5F);
                } else {
                    GLES20.glUniform4f(program.uParam, RenderState.offsetScaleX, RenderState.offsetScaleZ, RenderState.offsetHeight, -1.0F);
                }
                ShaderProgram.buildMatrix(mode, this.matrix, Scene.instance.pickState, blend, Scene.instance.sunState);
                GLES20.glUniformMatrix4fv(program.uSetting, 1, false, this.matrix, 0);
                // The depth texture on unit 2 is bound only when blend, lightParams[0] from
                // drawMeshesMain, is positive.
                if (blend > 0.0d) {
                    GLES20.glActiveTexture(33986);
                    GLES20.glBindTexture(3553, RenderState.depthTexture);
                    GLES20.glUniform1i(program.uTextureDepth, 2);
                }
                // vertexBuffer holds 16 floats per light, so it is uploaded as size 4x4 matrices.
                // The upload is skipped when there are no lights.
                if (boneMatrices != null && size > 0) {
                    boneMatrices.position(0);
                    GLES20.glUniformMatrix4fv(program.uJointMat, size, false, boneMatrices);
                }
                GLES20.glEnableVertexAttribArray(program.aPosition);
                vb.position(0);
                // 5126 is GL_FLOAT. Stride is in bytes, sceneBlock * float size, for example 16 *
                // 4 = 64. The attribute offsets below are in floats.
                GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, vb);
                GLES20.glEnableVertexAttribArray(program.aUv);
                vb.position(3);
                GLES20.glVertexAttribPointer(program.aUv, 2, 5126, false, meshData.stride, vb);
                GLES20.glEnableVertexAttribArray(program.aNormals);
                vb.position(9);
                GLES20.glVertexAttribPointer(program.aNormals, 3, 5126, false, meshData.stride, vb);
                GLES20.glEnableVertexAttribArray(program.aColorTone);
                vb.position(12);
                GLES20.glVertexAttribPointer(program.aColorTone, 3, 5126, false, meshData.stride, vb);
                GLES20.glEnableVertexAttribArray(program.aRenderOptions);
                vb.position(15);
                GLES20.glVertexAttribPointer(program.aRenderOptions, 1, 5126, false, meshData.stride, vb);
                // When skipDrawCalls is set, the method returns before the first draw call.
                if (RenderState.skipDrawCalls) return;
                // Mode 4 draws triangles, so vertexCount is three per triangle.
                GLES20.glDrawArrays(4, 0, meshData.vertexCount);
                GLES20.glDisableVertexAttribArray(program.aPosition);
                GLES20.glDisableVertexAttribArray(program.aUv);
                GLES20.glDisableVertexAttribArray(program.aNormals);
                GLES20.glDisableVertexAttribArray(program.aColorTone);
                GLES20.glDisableVertexAttribArray(program.aRenderOptions);
            }

            if (mode == 0 || mode == 3) {
                float[] pos = {1.0F, 0.0F, 0.0F};
                for (SceneObject2 obj : this.selected) {
                    if (obj.hidden) {
                        continue;
                    }
                    Mechanism mechanism = obj.kind;
                    if (mechanism != null && mechanism.actor != null) {
                        // The spawn point is written into pos and turned into the actor's
                        // transform before drawPart. Objects without an organism are skipped.
                        Actor.getSpawnPoint(obj, pos);

                        GeometryUtils.buildBasisMatrix(pos, obj.kind.actor.transform, true);

                        Actor actor = obj.kind.actor;
                        float[] center = obj.position;
                        float[] lookDirection = RenderState.lookDirection;
                        float[] projection = RenderState.projectionMatrix;
                        float[] view = RenderState.viewMatrix;
                        ActorBase organism = actor.organism;
                        if (organism == null) {
                            continue;
                        }
                        organism.drawPart(mode, actor, center, lookDirection, projection, view, shadowMatrix);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("MY_ERROR", androidx.activity.result.a_2.a("drawScene ").append(e.getMessage()).toString());
        } finally {
            GLES20.glDisable(32823);
        }
    }

    /**
     * Combines projection and view into one matrix. It passes lightParams[0] as the blend value,
     * the same value that updateLighting compares with 0.99.
     */
    public final void drawMeshesMain(int mode, float[] lightDir360, float[] shadowMatrix) {
        float[] ident = GeometryUtils.IDENTITY_MATRIX;
        float[] proj = RenderState.projectionMatrix;
        float[] view = RenderState.viewMatrix;
        float[] viewWorld = RenderState.multiplyMatrices(ident, proj, view);
        float blend = this.lightParams[0];
        drawMeshes(mode, viewWorld, lightDir360, blend, shadowMatrix);
    }

    /**
     * Draws positions and 4-float pick colors from float offset 5, so that a picked color maps
     * back to a pick id. Actor gizmos are drawn only when checkNeed is set, and so are the
     * selected objects' actors, with their pick colors. The hidden flag is not checked here. The
     * first mesh without vertices ends the pass.
     */
    public final void drawPickScene(ShaderProgram program, boolean checkNeed) {
        float[] ident = GeometryUtils.IDENTITY_MATRIX;
        float[] proj = RenderState.projectionMatrix;
        float[] view = RenderState.viewMatrix;
        float[] viewWorld = RenderState.multiplyMatrices(ident, proj, view);
        if (this.renderData == null || this.renderData.length < 1) return;
        MeshBuffers[] drawables = this.renderData;
        try {
            GLES20.glUseProgram(program.programId);
            GLES20.glEnable(2929);
            GLES20.glUniformMatrix4fv(program.uMatrix, 1, false, viewWorld, 0);
            for (MeshBuffers data : drawables) {
                FloatBuffer vb = data.vertices;
                if (vb == null) return;
                SceneMesh material = data.material;
                if (material == SceneMesh.PHYSIC_GIZMO && !RenderState.physicGizmoVisible) continue;
                if (material == SceneMesh.LIGHT_GIZMO && !RenderState.lightGizmoVisible) continue;
                if (material == SceneMesh.ACTOR_GIZMO && !checkNeed) continue;

                GLES20.glEnableVertexAttribArray(program.aPosition);
                vb.position(0);
                GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, data.stride, vb);
                GLES20.glEnableVertexAttribArray(program.uColor);
                vb.position(5);
                GLES20.glVertexAttribPointer(program.uColor, 4, 5126, false, data.stride, vb);
                GLES20.glDrawArrays(4, 0, data.vertexCount);
                GLES20.glDisableVertexAttribArray(program.aPosition);
                GLES20.glDisableVertexAttribArray(program.uColor);
            }

            if (checkNeed) {
                float[] pos = {1.0F, 0.0F, 0.0F};

                for (SceneObject2 obj : this.selected) {
                    Mechanism mechanism = obj.kind;
                    if (mechanism != null && mechanism.actor != null) {
                        Actor.getSpawnPoint(obj, pos);

                        GeometryUtils.buildBasisMatrix(pos, obj.kind.actor.transform, true);

                        obj.kind.actor.drawPick(obj.position, obj.color, RenderState.projectionMatrix, RenderState.viewMatrix);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("MY_ERROR", androidx.activity.result.a_2.a("drawScenePick ").append(e.getMessage()).toString());
        }
    }

    /**
     * Draws textured positions of every non-gizmo mesh with separate view and projection uniforms
     * and lightParams 1 to 4. It returns early when there is no render data or no program. A
     * material's first vertexIndices entry is its texture name.
     */
    public final void drawPickBuffer(ShaderProgram program) {
        if (this.renderData == null || this.renderData.length < 1 || program == null) return;
        MeshBuffers[] drawables = this.renderData;
        try {
            GLES20.glUseProgram(program.programId);
            GLES20.glEnable(2929);
            GLES20.glUniformMatrix4fv(program.uMatrixView, 1, false, RenderState.viewMatrix, 0);
            GLES20.glUniformMatrix4fv(program.uMatrixProj, 1, false, RenderState.projectionMatrix, 0);
            float[] ident = GeometryUtils.IDENTITY_MATRIX;
            float[] proj = RenderState.projectionMatrix;
            float[] view = RenderState.viewMatrix;
            float[] viewWorld = RenderState.multiplyMatrices(ident, proj, view);
            GLES20.glUniformMatrix4fv(program.uMatrix, 1, false, viewWorld, 0);
            GLES20.glUniform4f(program.uParam1, this.lightParams[1], this.lightParams[2], this.lightParams[3], this.lightParams[4]);
            for (MeshBuffers data : drawables) {
                FloatBuffer vb = data.vertices;
                if (vb == null) return;

                SceneMesh material = data.material;
                if (material == SceneMesh.PHYSIC_GIZMO || material == SceneMesh.LIGHT_GIZMO || material == SceneMesh.ACTOR_GIZMO) continue;
                int texId = -1;
                if (material != null) texId = material.vertexIndices[0];
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(3553, texId);
                GLES20.glUniform1i(program.uTexture, 0);
                GLES20.glEnableVertexAttribArray(program.aPosition);
                vb.position(0);
                GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, data.stride, vb);
                GLES20.glEnableVertexAttribArray(program.aUv);
                vb.position(3);
                GLES20.glVertexAttribPointer(program.aUv, 2, 5126, false, data.stride, vb);
                GLES20.glDrawArrays(4, 0, data.vertexCount);
                GLES20.glDisableVertexAttribArray(program.aUv);
                GLES20.glDisableVertexAttribArray(program.aPosition);
            }
        } catch (Exception e) {
            Log.d("MY_ERROR", androidx.activity.result.a_2.a("drawScenePick ").append(e.getMessage()).toString());
        }
    }

    /**
     * Draws non-gizmo meshes with positions, UVs and normals. The depth texture is bound on unit
     * 0, alongside the sphere and random vector tables. Duplicates are uploaded so the shared
     * buffers keep their positions. The camera vector's w is 0, and the look vector carries the
     * global alpha value.
     */
    public final void drawSsao(float[] cameraPos) {
        ShaderProgram shaderProgram = RenderState.ssaoProgram;
        if (this.renderData == null || this.renderData.length < 1 || shaderProgram == null) return;

        MeshBuffers[] meshBuffers = this.renderData;
        try {
            GLES20.glUseProgram(shaderProgram.programId);
            GLES20.glEnable(2929);
            GLES20.glUniform4f(shaderProgram.uCameraPos, cameraPos[0], cameraPos[1], cameraPos[2], 0.0F);
            GLES20.glUniform4f(shaderProgram.uSeeVec, RenderState.lookDirection[0], RenderState.lookDirection[1], RenderState.lookDirection[2], RenderState.alphaValue);
            float[] ident = GeometryUtils.IDENTITY_MATRIX;
            float[] projectionMatrix = RenderState.projectionMatrix;
            float[] viewMatrix = RenderState.viewMatrix;
            float[] matrix = RenderState.multiplyMatrices(ident, projectionMatrix, viewMatrix);
            GLES20.glUniformMatrix4fv(shaderProgram.uMatrix, 1, false, matrix, 0);
            GLES20.glUniformMatrix4fv(shaderProgram.uMatrixView, 1, false, RenderState.viewMatrix, 0);
            GLES20.glUniformMatrix4fv(shaderProgram.uMatrixProj, 1, false, RenderState.projectionMatrix, 0);
            GLES20.glUniform4f(shaderProgram.uParam1, this.lightParams[1], this.lightParams[2], this.lightParams[3], this.lightParams[4]);
            FloatBuffer sphereVpos = RenderState.sphereVectorBuffer.duplicate();
            sphereVpos.position(0);
            GLES20.glUniform3fv(shaderProgram.uRotateVec, RenderState.sphereVectorCount, sphereVpos);
            FloatBuffer randVecs = RenderState.randomVectorBuffer.duplicate();
            randVecs.position(0);
            GLES20.glUniform2fv(shaderProgram.uRndTable, RenderState.randomVectorCount, randVecs);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, RenderState.depthTexture);
            GLES20.glUniform1i(shaderProgram.uTextureDepth, 0);
            for (MeshBuffers buffer : meshBuffers) {
                FloatBuffer vertexData = buffer.vertices;
                if (vertexData == null) return;

                SceneMesh sceneMesh = buffer.material;
                if (sceneMesh != SceneMesh.PHYSIC_GIZMO && sceneMesh != SceneMesh.LIGHT_GIZMO && sceneMesh != SceneMesh.ACTOR_GIZMO) {
                    GLES20.glEnableVertexAttribArray(shaderProgram.aPosition);
                    vertexData.position(0);
                    GLES20.glVertexAttribPointer(shaderProgram.aPosition, 3, 5126, false, buffer.stride, vertexData);
                    GLES20.glEnableVertexAttribArray(shaderProgram.aUv);
                    vertexData.position(3);
                    GLES20.glVertexAttribPointer(shaderProgram.aUv, 2, 5126, false, buffer.stride, vertexData);
                    GLES20.glEnableVertexAttribArray(shaderProgram.aNormals);
                    vertexData.position(9);
                    GLES20.glVertexAttribPointer(shaderProgram.aNormals, 3, 5126, false, buffer.stride, vertexData);
                    GLES20.glDrawArrays(4, 0, buffer.vertexCount);
                    GLES20.glDisableVertexAttribArray(shaderProgram.aUv);
                    GLES20.glDisableVertexAttribArray(shaderProgram.aNormals);
                    GLES20.glDisableVertexAttribArray(shaderProgram.aPosition);
                }
            }
        } catch (Exception e) {
            Log.d("MY_ERROR", androidx.activity.result.a_2.a("onDrawFrame_SSAO ").append(e.getMessage()).toString());
        }
    }

    /**
     * Depth pass into whatever framebuffer is bound, using mvp as the light-space matrix. There is
     * no catch block here, so exceptions reach the caller; renderSunShadow catches them.
     */
    public final void drawShadowPass(float[] mvp) {
        ShaderProgram shaderProgram = RenderState.depthSunProgram;
        if (this.renderData == null || this.renderData.length < 1 || shaderProgram == null) return;

        MeshBuffers[] meshBuffers = this.renderData;
        GLES20.glUseProgram(shaderProgram.programId);
        GLES20.glEnable(2929);
        GLES20.glUniformMatrix4fv(shaderProgram.uMatrix, 1, false, mvp, 0);
        for (MeshBuffers buffer : meshBuffers) {
            SceneMesh sceneMesh = buffer.material;
            if (sceneMesh != SceneMesh.PHYSIC_GIZMO && sceneMesh != SceneMesh.LIGHT_GIZMO && sceneMesh != SceneMesh.ACTOR_GIZMO) {
                FloatBuffer buf = buffer.vertices;
                if (buf == null) return;

                int texId = -1;
                if (sceneMesh != null) {
                    texId = sceneMesh.vertexIndices[0];
                }
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(3553, texId);
                GLES20.glUniform1i(shaderProgram.uTexture, 0);
                GLES20.glEnableVertexAttribArray(shaderProgram.aPosition);
                buf.position(0);
                GLES20.glVertexAttribPointer(shaderProgram.aPosition, 3, 5126, false, buffer.stride, buf);
                GLES20.glEnableVertexAttribArray(shaderProgram.aUv);
                buf.position(3);
                GLES20.glVertexAttribPointer(shaderProgram.aUv, 2, 5126, false, buffer.stride, buf);
                GLES20.glEnableVertexAttribArray(shaderProgram.aRenderOptions);
                buf.position(15);
                GLES20.glVertexAttribPointer(shaderProgram.aRenderOptions, 1, 5126, false, buffer.stride, buf);
                GLES20.glDrawArrays(4, 0, buffer.vertexCount);
                GLES20.glDisableVertexAttribArray(shaderProgram.aRenderOptions);
                GLES20.glDisableVertexAttribArray(shaderProgram.aUv);
                GLES20.glDisableVertexAttribArray(shaderProgram.aPosition);
            }
        }
    }

    /**
     * Used in the buffer log messages of buildRenderData.
     */
    @Override
    public final String toString() {
        return androidx.activity.result.a_2.a(" Name ").append(this.sceneName).append(" objs = ").append(this.objects.size()).toString();
    }

    /**
     * Renders the sun's shadow map only when element 0 of the sun's array is not below 0.1, and
     * the sun light is enabled, is not Light.DEFAULT and has fade[2] above 0.99. A light with
     * fade[2] of 0.95 can still be picked as the sun by fillFaceInfo but casts no shadow. When the
     * pass is skipped, the shared identity array itself is returned, so callers must not modify
     * it.
     */
    public final float[] renderSunShadow(float[] sh_center) {
        SunState sunState = this.sunState;
        float[] checkShadow = GeometryUtils.IDENTITY_MATRIX;
        boolean shadow_on;
        Light light;
        if (!(((float[]) sunState.adHolder)[0] < 0.1F) && (light = (Light) sunState.displayHolder).enabled && light != Light.DEFAULT && light.fade[2] > 0.99F) {
            shadow_on = true;
        } else {
            shadow_on = false;
        }
        if (!shadow_on) return checkShadow;
        try {
            // 36160 is GL_FRAMEBUFFER. The pass draws into the square shadow map, cleared to white
            // in both color and depth (16640).
            GLES20.glBindFramebuffer(36160, RenderState.shadowFbo);
            int mapSize = RenderState.shadowMapSize;
            GLES20.glViewport(0, 0, mapSize, mapSize);
            GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            GLES20.glClear(16640);
            checkShadow = computeShadowMatrix(sh_center, sunState);
            drawShadowPass(checkShadow);
            // Iterates over a copy, so actors registered or removed while drawing do not disturb
            // the loop.
            for (Actor actor : new ArrayList<>(Actor.registered)) {
                if (actor != null) {
                    float[] sunMatrix = RenderState.sunMatrix;
                    ActorBase organism = actor.organism;
                    if (organism == null) {
                        continue;
                    }
                    organism.drawShadow(actor, checkShadow);
                }
            }
        } catch (Exception e) {
            Log.d("MY_ERROR", androidx.activity.result.a_2.a("onDrawSunShadowToTexture ").append(e.getMessage()).toString());
        }
        // The default framebuffer and the screen viewport are restored even after an exception.
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glViewport(0, 0, RenderState.viewportWidth, RenderState.viewportHeight);
        return checkShadow;
    }

    /**
     * Turns the draw list for the given objects into direct native-order float buffers. It returns
     * null when materials or objects are null or empty, or when the draw list is empty. It returns
     * an empty array when SceneMesh.buildDrawList throws. The array length matches the draw list.
     * An entry stays null when its mesh is null, has no vertex data, or runs out of memory.
     */
    public final MeshBuffers[] buildRenderData(PositionProvider database, ArrayList<SceneObject2> arrayList) {
        int blockSize;
        if (this.materials == null) return null;
        if (arrayList == null) return null;
        if (arrayList.size() == 0) return null;
        ArrayList<SceneMesh> drawListArrayList;
        try {
            drawListArrayList = SceneMesh.buildDrawList(this, this.materials, arrayList, database);
        } catch (Exception e) {
            Log.e("MY_ERROR", "buildDrawList: " + e.toString(), e);
            return new MeshBuffers[0];
        }
        if (drawListArrayList.size() == 0) return null;
        MeshBuffers[] renderData = new MeshBuffers[drawListArrayList.size()];
        for (int index = 0; index < drawListArrayList.size(); index++) {
            SceneMesh mesh = drawListArrayList.get(index);
            if (mesh == null) continue;
            float[] verticesData = mesh.vertexData;
            blockSize = sceneBlock;
            MeshBuffers meshBuffers = null;
            if (verticesData != null) {
                Log.d("MY_buffer", androidx.activity.result.a_2.a("ByteBuffer start Obj.getInfo()=").append(toString()).toString());

                // surfaceBusy stays set only while the buffer is allocated and filled, and is
                // reset on success and on running out of memory.
                RenderState.surfaceBusy = true;
                MeshBuffers rd = new MeshBuffers();
                // For example, 960 floats with 16 floats per vertex give 60 vertices, which is 20
                // triangles.
                rd.vertexCount = verticesData.length / blockSize;
                rd.floatsPerVertex = blockSize;
                int floatBytes = GeometryUtils.floatSize;
                rd.stride = blockSize * floatBytes;
                try {
                    rd.vertices = ByteBuffer.allocateDirect(verticesData.length * floatBytes).order(ByteOrder.nativeOrder()).asFloatBuffer();
                    rd.vertices.position(0);
                    rd.vertices.put(verticesData);
                } catch (OutOfMemoryError error) {
                    Log.e("MY_ERROR", "MODEL_2_RenderData : ", error.fillInStackTrace());
                    RenderState.surfaceBusy = false;
                    rd = null;
                }

                if (rd != null) {
                    Log.d("MY_buffer", androidx.activity.result.a_2.a("ByteBuffer end  FLOATBYTES =").append(GeometryUtils.floatSize)
                            .append(" m1_len =").append(verticesData.length).append(" pos =").append(rd.vertices.position())
                            .append(" stride=").append(rd.floatsPerVertex).append(" rVertexCount=").append(rd.vertexCount)
                            .append(" str=").append(rd.vertices.toString()).append(" ").toString());
                    RenderState.surfaceBusy = false;
                    meshBuffers = rd;
                }
            }

            MeshBuffers meshBuffers2 = meshBuffers;
            if (meshBuffers2 != null) {
                // The float array is dropped once copied. The material and its buffer point at
                // each other, and the material gets a duplicate that shares the content but keeps
                // its own position.
                mesh.vertexData = null;

                meshBuffers2.material = mesh;
                mesh.owner = meshBuffers2;
                if (meshBuffers2.vertices != null) {
                    mesh.vertexBuffer = meshBuffers2.vertices.duplicate();
                    renderData[index] = meshBuffers2;
                }
            }
        }
        return renderData;
    }

    /**
     * Fills light.matrix with the light's 16 floats and returns that same array. Floats 0 to 2 are
     * the center of the owner's vertex bounds, 3 is 1 when enabled, 4 to 7 the color, 8 to 10 the
     * first vertex normal or (0, 1, 0), 11 the tint alpha, 12 to 14 fade and 15 zero. Vertices
     * from x = -1 to 3 give a center x of 1. An owner without vertices gets center 0, because MAX
     * plus -MAX is 0.
     */
    public final float[] fillFaceInfo(Light light) {
        float[] fillFaceInfo = light.matrix;
        SceneObject2 owner = light.owner;
        float[] minXYZ = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] maxXYZ = {-3.4028235E38F, -3.4028235E38F, -3.4028235E38F};
        Iterator<Face> it = owner.faces.iterator();
        while (it.hasNext()) {
            for (Vertex v : it.next().dots) {
                if (minXYZ[0] > v.position[0]) {
                    minXYZ[0] = v.position[0];
                }
                if (minXYZ[1] > v.position[1]) {
                    minXYZ[1] = v.position[1];
                }
                if (minXYZ[2] > v.position[2]) {
                    minXYZ[2] = v.position[2];
                }
                if (maxXYZ[0] < v.position[0]) {
                    maxXYZ[0] = v.position[0];
                }
                if (maxXYZ[1] < v.position[1]) {
                    maxXYZ[1] = v.position[1];
                }
                if (maxXYZ[2] < v.position[2]) {
                    maxXYZ[2] = v.position[2];
                }
            }
        }
        float[] center = {(maxXYZ[0] + minXYZ[0]) * 0.5F, (maxXYZ[1] + minXYZ[1]) * 0.5F, (maxXYZ[2] + minXYZ[2]) * 0.5F};
        fillFaceInfo[0] = center[0];
        fillFaceInfo[1] = center[1];
        fillFaceInfo[2] = center[2];
        fillFaceInfo[3] = light.enabled ? 1.0F : 0.0F;
        fillFaceInfo[4] = light.color[0];
        fillFaceInfo[5] = light.color[1];
        fillFaceInfo[6] = light.color[2];
        fillFaceInfo[7] = light.color[3];
        float[] normal;
        if (light.owner.faces.size() > 0 && light.owner.faces.get(0).dots.size() > 0) {
            normal = light.owner.faces.get(0).dots.get(0).normal;
        } else {
            normal = new float[]{0.0F, 1.0F, 0.0F};
        }
        fillFaceInfo[8] = normal[0];
        fillFaceInfo[9] = normal[1];
        fillFaceInfo[10] = normal[2];
        fillFaceInfo[11] = light.tint[3];
        fillFaceInfo[12] = light.fade[0];
        fillFaceInfo[13] = light.fade[1];
        fillFaceInfo[14] = light.fade[2];
        fillFaceInfo[15] = 0.0F;
        // A light with fade[2] between 0.9 and 1.1 becomes the sun. When several qualify during
        // rebuildVertexBuffer, the last one processed wins.
        if (light.fade[2] > 0.9F && light.fade[2] < 1.1F) {
            this.sunState.displayHolder = light;
        }
        return fillFaceInfo;
    }

    /**
     * Called on a new GL context: the texture names of the old context are gone, so every material
     * is marked as having no texture (-1) and gets uploaded again.
     */
    public final void reloadGl() {
        for (SceneMesh material : this.materials) {
            material.vertexIndices[0] = -1;
        }
    }

    /**
     * Allocates 16 floats (4 bytes each) per light, so 3 lights take 192 bytes. Each light is
     * refilled and renumbered to its list position, which keeps the indices valid after removals.
     * With no lights the buffer is empty, and drawMeshes skips the upload.
     */
    public final void rebuildVertexBuffer() {
        ArrayList<Light> mNACBuffer = this.lights;
        FloatBuffer mNACFloatBuffer = ByteBuffer.allocateDirect((mNACBuffer.size() * 4) * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mNACFloatBuffer.position(0);
        int i = 0;
        while (i < mNACBuffer.size()) {
            Light face_info = mNACBuffer.get(i);
            face_info.index = i;
            mNACFloatBuffer.put(fillFaceInfo(face_info));
            i++;
        }
        this.vertexBuffer = mNACFloatBuffer;
    }

    /**
     * Recomputes one light's 16 floats in place at index * 16. The light's index must already be
     * inside the buffer, and the call can change which light is the sun.
     */
    public final void updateVertexData(Light faceInfo) {
        float[] fillFaceInfo = fillFaceInfo(faceInfo);
        FloatBuffer duplicate = this.vertexBuffer.duplicate();
        duplicate.position(faceInfo.index * fillFaceInfo.length);
        duplicate.put(fillFaceInfo);
    }

    /**
     * Writes float 3 of the light's block, the enabled flag in fillFaceInfo's layout, without
     * rebuilding the buffer. For light index 2 that is float 35.
     */
    public final void setVertexFloat3(Light face, float f) {
        FloatBuffer duplicate = this.vertexBuffer.duplicate();
        duplicate.position((face.index * 16) + 3);
        duplicate.put(f);
    }

}
