/*
 * SceneMesh records act as material buckets that faces point to through their context field. Four
 * static sentinels with negative string ids are built when the class loads, and find matches them
 * before any material in scene.materials. buildDrawList clears every count, then counts the dots
 * of every face per material. It gives each used material a float array of vertexCount ×
 * scene.sceneBlock, then copies each vertex into it and stores offsets on faces and vertices. The
 * two static gizmo flags are rewritten by each build and hold its result until the next one.
 */
package app.mesh;

import android.graphics.Bitmap;

import app.geometry.GeometryUtils;
import app.scene.Face;
import app.scene.PositionProvider;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class SceneMesh {
    public static SceneMesh ACTOR_GIZMO;
    public static SceneMesh LIGHT_GIZMO;
    public static SceneMesh MAT_NULL;
    public static SceneMesh PHYSIC_GIZMO;
    public static int idSeed = 123;
    public static boolean hasPhysicGizmo = false;
    public static boolean hasLightGizmo = false;
    public String id = "";
    public Bitmap bitmap;
    public byte type;

    static {
        // MAT_NULL is built while its own field is still null, so its parent and root stay null;
        // the three sentinels made after it get MAT_NULL in both fields. Each sentinel's string id
        // and numeric index carry the same number.
        MAT_NULL = create("MatNull", "-4", -4);
        PHYSIC_GIZMO = create("PhisicGizmo", "-5", -5);
        LIGHT_GIZMO = create("LightGizmo", "-12", -12);
        ACTOR_GIZMO = create("ActorGizmo", "-7", -7);
    }

    /**
     * Not added to scene.materials, so find returns it only if its id is one of the sentinel ids.
     */
    public static SceneMesh create(final String name, final String id, final int index) {
        final SceneMesh sceneMesh = new SceneMesh();
        sceneMesh.id = id;
        sceneMesh.name = name;
        sceneMesh.index = index;
        return sceneMesh;
    }

    /**
     * Added to scene.materials before its fields are set; index stays 0 until reindex runs on the
     * list.
     */
    public static SceneMesh createAndRegister(final Scene scene, final String name, final String id) {
        final SceneMesh sceneMesh = new SceneMesh();
        scene.materials.add(sceneMesh);
        sceneMesh.id = id;
        sceneMesh.name = name;
        return sceneMesh;
    }

    public static SceneMesh find(final Scene scene, final String s) {
        // Sentinel ids are checked first, so a scene material with one of these ids is never
        // returned. Otherwise the first material with an equal id wins, null means no match, and a
        // null s throws NullPointerException.
        if (s.equals("-4")) {
            return SceneMesh.MAT_NULL;
        }
        if (s.equals("-5")) {
            return SceneMesh.PHYSIC_GIZMO;
        }
        if (s.equals("-12")) {
            return SceneMesh.LIGHT_GIZMO;
        }
        if (s.equals("-7")) {
            return SceneMesh.ACTOR_GIZMO;
        }
        for (final SceneMesh sceneMesh : scene.materials) {
            if (sceneMesh.id.equals(s)) {
                return sceneMesh;
            }
        }
        return null;
    }

    /**
     * E.g. 12 gives false, while abc, an empty string or 99999999999, which is beyond int range,
     * give true.
     */
    public static boolean isNotNumeric(final String s) {
        try {
            Integer.parseInt(s);
            return false;
        } catch (final NumberFormatException ex) {
            return true;
        }
    }

    public static String textureFileName(final SceneMesh sceneMesh) {
        // The name ends with the mesh index and .PNG, so it changes whenever reindex renumbers the
        // list.
        return androidx.activity.result.a_2.a("/texture").append(sceneMesh.index).append(".PNG").toString();
    }

    public static void reindex(final ArrayList<SceneMesh> list) {
        final Iterator<SceneMesh> iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            // Numbers follow list order from 0, so removing an item shifts every later index down
            // by one.
            iterator.next().index = index;
            ++index;
        }
    }

    /**
     * position and rotation are cloned, but vertexIndices is the same array as this mesh's; id
     * stays empty and textureBytes null.
     */
    public SceneMesh copy() {
        final SceneMesh sceneMesh = new SceneMesh();
        sceneMesh.name = this.name;
        sceneMesh.solid = this.solid;
        sceneMesh.dynamic = this.dynamic;
        sceneMesh.position = this.position.clone();
        sceneMesh.rotation = this.rotation.clone();
        sceneMesh.visible = this.visible;
        sceneMesh.vertexIndices = this.vertexIndices;
        return sceneMesh;
    }

    public SceneMesh copyWithMaterial() {
        // Adds id and the same textureBytes array, and swaps the shared vertexIndices for a clone
        // of its own.
        final SceneMesh copy = this.copy();
        copy.textureBytes = this.textureBytes;
        copy.id = this.id;
        copy.vertexIndices = copy.vertexIndices.clone();
        return copy;
    }

    public boolean hasTextureData() {
        // Needs at least one byte and exactly the id -100000; any other id gives false even when
        // bytes are present.
        return this.textureBytes != null && this.textureBytes.length >= 1 && this.id.equals("-100000");
    }

    public static ArrayList<SceneMesh> buildDrawList(final Scene scene, final ArrayList<SceneMesh> materials, final ArrayList<SceneObject2> objects, final PositionProvider positionProvider) {
        // Counts from an earlier build are cleared for the listed materials and the four
        // sentinels, since the first pass only adds to them.
        final Iterator<SceneMesh> iterator = materials.iterator();
        while (iterator.hasNext()) {
            iterator.next().vertexCount = 0;
        }
        SceneMesh.MAT_NULL.vertexCount = 0;
        SceneMesh.PHYSIC_GIZMO.vertexCount = 0;
        SceneMesh.LIGHT_GIZMO.vertexCount = 0;
        SceneMesh.ACTOR_GIZMO.vertexCount = 0;
        SceneMesh.hasPhysicGizmo = false;
        SceneMesh.hasLightGizmo = false;
        boolean hasMatNull = false;
        boolean hasActorGizmo = false;
        // First pass: count the vertices of every material in use
        for (final SceneObject2 sceneObject : objects) {
            // The second pass skips the same objects; keeping both alike fills each buffer exactly
            // to its counted size.
            if (!scene.visible && sceneObject.objectId == 1) {
                continue;
            }
            for (final Face face : sceneObject.faces) {
                // A face without a material is assigned MAT_NULL for good, and the second pass
                // relies on that.
                if (face.context == null) {
                    face.context = SceneMesh.MAT_NULL;
                }
                final SceneMesh context = face.context;
                if (context == SceneMesh.MAT_NULL) {
                    hasMatNull = true;
                }
                if (context == SceneMesh.PHYSIC_GIZMO) {
                    SceneMesh.hasPhysicGizmo = true;
                }
                if (context == SceneMesh.LIGHT_GIZMO) {
                    SceneMesh.hasLightGizmo = true;
                }
                if (context == SceneMesh.ACTOR_GIZMO) {
                    hasActorGizmo = true;
                }
                // vertexCount counts dots, not floats; e.g. two faces of 3 dots give 6.
                context.vertexCount += face.dots.size();
            }
        }
        final ArrayList<SceneMesh> list3 = new ArrayList<SceneMesh>();
        // Sentinels come first, in a fixed order, and only when a counted face uses them; a
        // sentinel used only by faces without dots still gets an empty buffer.
        if (hasMatNull) {
            list3.add(SceneMesh.MAT_NULL);
            final SceneMesh mat_NULL2 = SceneMesh.MAT_NULL;
            Objects.requireNonNull(mat_NULL2);
            mat_NULL2.vertexOffset = 0;
            final SceneMesh mat_NULL3 = SceneMesh.MAT_NULL;
            mat_NULL3.vertexData = GeometryUtils.newFloatArraySafe(mat_NULL3.vertexCount * scene.sceneBlock);
        }
        if (SceneMesh.hasPhysicGizmo) {
            list3.add(SceneMesh.PHYSIC_GIZMO);
            final SceneMesh physic_GIZMO = SceneMesh.PHYSIC_GIZMO;
            Objects.requireNonNull(physic_GIZMO);
            physic_GIZMO.vertexOffset = 0;
            final SceneMesh physic_GIZMO2 = SceneMesh.PHYSIC_GIZMO;
            physic_GIZMO2.vertexData = GeometryUtils.newFloatArraySafe(physic_GIZMO2.vertexCount * scene.sceneBlock);
        }
        if (SceneMesh.hasLightGizmo) {
            list3.add(SceneMesh.LIGHT_GIZMO);
            final SceneMesh light_GIZMO = SceneMesh.LIGHT_GIZMO;
            Objects.requireNonNull(light_GIZMO);
            light_GIZMO.vertexOffset = 0;
            final SceneMesh light_GIZMO2 = SceneMesh.LIGHT_GIZMO;
            light_GIZMO2.vertexData = GeometryUtils.newFloatArraySafe(light_GIZMO2.vertexCount * scene.sceneBlock);
        }
        if (hasActorGizmo) {
            list3.add(SceneMesh.ACTOR_GIZMO);
            final SceneMesh actor_GIZMO = SceneMesh.ACTOR_GIZMO;
            Objects.requireNonNull(actor_GIZMO);
            actor_GIZMO.vertexOffset = 0;
            final SceneMesh actor_GIZMO2 = SceneMesh.ACTOR_GIZMO;
            actor_GIZMO2.vertexData = GeometryUtils.newFloatArraySafe(actor_GIZMO2.vertexCount * scene.sceneBlock);
        }
        // Listed materials follow in list order and only with a positive count; e.g. 6 vertices at
        // sceneBlock 9 get 54 floats.
        for (final SceneMesh sceneMesh : materials) {
            if (sceneMesh.vertexCount > 0) {
                list3.add(sceneMesh);
                sceneMesh.vertexOffset = 0;
                sceneMesh.vertexData = GeometryUtils.newFloatArraySafe(sceneMesh.vertexCount * scene.sceneBlock);
            }
        }
        // Second pass: copy every vertex into its material's buffer
        final float[] vertexValues = new float[scene.sceneBlock];
        for (final SceneObject2 sceneObject2 : objects) {
            if (!scene.visible && sceneObject2.objectId == 1) {
                continue;
            }
            for (final Face face2 : sceneObject2.faces) {
                final SceneMesh context3 = face2.context;
                if (context3 == null || context3.vertexData == null) {
                    continue;
                }
                // Offsets are counted in floats: with sceneBlock 9, the vertices of a material's
                // first face land at 0, 9 and 18, and the face records 0. When the loops end, each
                // vertexOffset equals vertexCount × sceneBlock.
                face2.bufferOffset = context3.vertexOffset;
                for (final Vertex vertex : face2.dots) {
                    vertex.fillPosition(vertexValues, positionProvider);
                    System.arraycopy(vertexValues, 0, context3.vertexData, context3.vertexOffset, scene.sceneBlock);
                    vertex.bufferOffset = context3.vertexOffset;
                    context3.vertexOffset = context3.vertexOffset + scene.sceneBlock;
                }
            }
        }
        return list3;
    }

    @Override
    public String toString() {
        // super.toString gives the class name and identity hash, followed here by name and id.
        return super.toString() + " " + this.name + " " + this.id;
    }

    public int[] vertexIndices = {-1, -1};
    public String name = "";
    public String path = "";
    public String label = "";
    public byte[] textureBytes = null;
    public int order = 0;
    public boolean visible = false;
    public boolean solid = false;
    public boolean dynamic = false;
    public float[] position = new float[3];
    public float[] rotation = new float[3];
    public int index = 0;
    public int parentIndex = -1;
    public int childIndex = -1;
    public int layer = 0;
    public int group = 0;
    public int stamp;
    public int count;
    public byte flags = 0;
    /**
     * Defaults to the static MAT_NULL; for MAT_NULL itself both fields stay null, as set out in
     * the static block.
     */
    public SceneMesh parent = SceneMesh.MAT_NULL;
    public SceneMesh root = SceneMesh.MAT_NULL;
    public int createdTime = (int) System.currentTimeMillis();
    public MeshBuffers owner;
    /**
     * Set by buildDrawList: vertexCount in vertices, vertexOffset as a write cursor in floats, and
     * vertexData as the packed floats.
     */
    public int vertexCount;
    public int vertexOffset;
    public int vertexStride;
    public float[] vertexData;
    public FloatBuffer vertexBuffer;
}
