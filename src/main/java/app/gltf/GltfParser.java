/*
 * parse checks the header, splits the file into chunks and hands the JSON text to readJson, which
 * fills the lists with index-linked records and gives absent keys defaults instead of throwing.
 * The binary chunk stays in data, and readBufferViewBytes and readAccessorBytes cut bytes out of
 * it by buffer view offsets. buildMatrices must run after parse, since it reads node transforms,
 * skins and inverse bind accessors from the parsed lists. Parsing a second file into the same
 * instance appends to the lists, and data keeps the first binary chunk.
 */
package app.gltf;

import android.opengl.Matrix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.gltf.animation.Animation;
import app.gltf.animation.AnimationChannel;
import app.gltf.animation.AnimationSampler;
import app.gltf.data.Accessor;
import app.gltf.data.Node;
import app.gltf.data.Skin;
import app.gltf.material.ImageInfo;
import app.gltf.material.Material;
import app.gltf.material.MaterialTexture;
import app.gltf.mesh.Bone;
import app.gltf.mesh.Primitive;
import app.links.PointLink;

/**
 * Reads a binary glTF (.glb): the JSON chunk into nodes, meshes, skins, animations, images and
 * materials, and keeps the BIN chunk in data for readAccessorBytes. Index links between them are
 * resolved by the caller (OrganismRenderer.load).
 */
public final class GltfParser {
    /**
     * The first word of a .glb file, compared little-endian at offset 0; any other value rejects
     * the file.
     */
    public static final int MAGIC = 0x46546C67;
    /**
     * Read position while parse walks the chunks.
     */
    public int pos;
    public int length;
    /**
     * The first binary chunk; every buffer view offset is taken against it.
     */
    public byte[] data;
    /**
     * Every binary chunk, in file order.
     */
    public ArrayList<byte[]> buffers = new ArrayList<>();
    public String copyright = "";
    public ArrayList<Accessor> accessors = new ArrayList<>();
    /** byteOffset, byteLength and byteStride of each buffer view. */
    public ArrayList<int[]> bufferViews = new ArrayList<>();
    /**
     * One entry per glTF mesh, holding its primitives' accessor and material indices.
     */
    public ArrayList<Bone> meshes = new ArrayList<>();
    public ArrayList<Node> nodes = new ArrayList<>();
    public ArrayList<Skin> skins = new ArrayList<>();
    public ArrayList<Animation> animations = new ArrayList<>();
    public ArrayList<ImageInfo> images = new ArrayList<>();
    public ArrayList<Material> materials = new ArrayList<>();
    /** Image index of each glTF texture. */
    public ArrayList<Integer> textureSources = new ArrayList<>();
    public ArrayList<MaterialTexture> textures = new ArrayList<>();
    /** Price of showing the actor: ad name, views needed and reward ratio (glTF extras "adsList"). */
    public static final class AdEntry {
        public String name = "";
        /**
         * 1 when the entry omits it; ratio defaults to 0.1.
         */
        public int price;
        public float ratio;
    }

    /** A frame timing entry (glTF extras "frames"). */
    public static final class Timing {
        public float duration;
    }

    /** A warp the actor settings show (glTF extras "warps"). */
    public static final class Warp {
        public float radius;
    }

    /** Licence of a paid model (glTF extras "licenses"): its key and version. */
    public static final class License {
        public String key = "";
        public int version;
    }

    public ArrayList<AdEntry> adsList = new ArrayList<>();
    public ArrayList<License> licenses = new ArrayList<>();
    public ArrayList<Timing> frames = new ArrayList<>();
    public ArrayList<Warp> warps = new ArrayList<>();
    /** Names of the animated parts: the nodes that carry a skinned mesh. */
    public ArrayList<String> parts = new ArrayList<>();
    public ArrayList<PointLink> pointLinks = new ArrayList<>();
    /**
     * Root node indices of the chosen scene; empty when the file has no scenes or the scene index
     * lies past them.
     */
    public int[] sceneNodes = new int[0];
    public Node[] nodeArray = new Node[0];

    /** Parses a whole .glb file; throws on a bad header or JSON. */
    public void parse(byte[] file) throws JSONException {
        // glb integers are little-endian, so the absolute getInt reads below need this order.
        ByteBuffer in = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        if (in.getInt(0) != MAGIC) {
            throw new JSONException("not a binary glTF");
        }
        // Skips the 12-byte header; beyond the magic, its version and total length are not
        // checked.
        pos = 12;
        String json = null;
        // Each chunk is an 8-byte length and type followed by its data; the loop stops once fewer
        // than 8 bytes remain.
        while (pos + 8 <= file.length) {
            int chunkLength = in.getInt(pos);
            int chunkType = in.getInt(pos + 4);
            int start = pos + 8;
            // A chunk claiming more bytes than remain is cut at the end of the file, so the copies
            // never read past it.
            int end = Math.min(file.length, start + chunkLength);
            // The JSON chunk; if several appear, the last one wins.
            if (chunkType == 0x4E4F534A) {
                json = new String(file, start, end - start, StandardCharsets.UTF_8);
            } else if (chunkType == 0x004E4942 || chunkType == 0x204E4942) {
                byte[] bin = new byte[end - start];
                System.arraycopy(file, start, bin, 0, bin.length);
                buffers.add(bin);
                if (data == null) {
                    data = bin;
                }
            }
            // Example: a 20-byte chunk at offset 12 moves pos to 12 + 8 + 20 = 40.
            pos = end;
        }
        // Without JSON nothing is described, so parse fails even when a binary chunk was read.
        if (json == null) {
            throw new JSONException("JSON chunk missing");
        }
        readJson(new JSONObject(json));
    }

    private void readJson(JSONObject root) throws JSONException {
        JSONObject asset = root.optJSONObject("asset");
        if (asset != null) {
            copyright = asset.optString("copyright", asset.optString("generator", ""));
        }
        JSONArray array = root.optJSONArray("bufferViews");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Each view becomes offset, length and stride; the buffer index is not read, so every
            // view is cut from data.
            bufferViews.add(new int[]{o.optInt("byteOffset", 0), o.optInt("byteLength", 0), o.optInt("byteStride", 0)});
        }
        array = root.optJSONArray("accessors");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Accessor a = new Accessor();
            a.bufferView = o.optInt("bufferView", -1);
            a.byteOffset = o.optInt("byteOffset", 0);
            // Absent keys take defaults: no bufferView gives -1, and no min or max gives null.
            a.componentType = o.optInt("componentType", 5126);
            a.count = o.optInt("count", 0);
            a.type = o.optString("type", "SCALAR");
            a.min = floats(o.optJSONArray("min"), null);
            a.max = floats(o.optJSONArray("max"), null);
            accessors.add(a);
        }
        array = root.optJSONArray("nodes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Node n = new Node();
            n.name = o.optString("name", "");
            n.meshIndex = o.optInt("mesh", -1);
            n.skinIndex = o.optInt("skin", -1);
            n.childIndices = ints(o.optJSONArray("children"));
            // An absent translation, rotation or scale becomes an empty array, which buildMatrices
            // reads as not given.
            n.translation = floats(o.optJSONArray("translation"), new float[0]);
            n.rotation = floats(o.optJSONArray("rotation"), new float[0]);
            n.scale = floats(o.optJSONArray("scale"), new float[0]);
            float[] matrix = floats(o.optJSONArray("matrix"), null);
            // A matrix is kept only with all 16 entries; otherwise localMatrix keeps its Node
            // default.
            if (matrix != null && matrix.length == 16) {
                n.localMatrix = matrix;
            }
            nodes.add(n);
        }
        array = root.optJSONArray("meshes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Bone mesh = new Bone();
            mesh.name = o.optString("name", "");
            JSONArray prims = o.optJSONArray("primitives");
            for (int j = 0; prims != null && j < prims.length(); j++) {
                JSONObject p = prims.getJSONObject(j);
                JSONObject attributes = p.optJSONObject("attributes");
                Primitive prim = new Primitive();
                if (attributes != null) {
                    // A missing attribute gives -1, as do missing indices and material.
                    prim.positionAccessor = attributes.optInt("POSITION", -1);
                    prim.normalAccessor = attributes.optInt("NORMAL", -1);
                    prim.texcoordAccessor = attributes.optInt("TEXCOORD_0", -1);
                    prim.jointsAccessor = attributes.optInt("JOINTS_0", -1);
                    prim.weightsAccessor = attributes.optInt("WEIGHTS_0", -1);
                }
                prim.indicesAccessor = p.optInt("indices", -1);
                prim.materialIndex = p.optInt("material", -1);
                mesh.primitives.add(prim);
            }
            meshes.add(mesh);
        }
        array = root.optJSONArray("skins");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Skin s = new Skin();
            s.name = o.optString("name", "");
            s.inverseBindMatrices = o.optInt("inverseBindMatrices", -1);
            s.jointIndices = ints(o.optJSONArray("joints"));
            skins.add(s);
        }
        array = root.optJSONArray("animations");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Animation animation = new Animation();
            animation.name = o.optString("name", "");
            JSONArray samplers = o.optJSONArray("samplers");
            for (int j = 0; samplers != null && j < samplers.length(); j++) {
                JSONObject s = samplers.getJSONObject(j);
                AnimationSampler sampler = new AnimationSampler();
                sampler.inputIndex = s.optInt("input", -1);
                sampler.outputIndex = s.optInt("output", -1);
                // Interpolation is LINEAR unless the sampler names another.
                sampler.interpolation = s.optString("interpolation", "LINEAR");
                animation.samplers.add(sampler);
            }
            JSONArray channels = o.optJSONArray("channels");
            for (int j = 0; channels != null && j < channels.length(); j++) {
                JSONObject c = channels.getJSONObject(j);
                AnimationChannel channel = new AnimationChannel();
                channel.samplerIndex = c.optInt("sampler", -1);
                JSONObject target = c.optJSONObject("target");
                if (target != null) {
                    channel.target.node = target.optInt("node", -1);
                    channel.target.path = target.optString("path", "");
                }
                animation.channels.add(channel);
            }
            animations.add(animation);
        }
        array = root.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ImageInfo image = new ImageInfo();
            image.name = o.optString("name", "");
            image.mimeType = o.optString("mimeType", "");
            image.bufferView = o.optInt("bufferView", -1);
            images.add(image);
        }
        array = root.optJSONArray("textures");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Only the image index of each texture is kept; a texture without a source stores -1.
            textureSources.add(array.getJSONObject(i).optInt("source", -1));
        }
        array = root.optJSONArray("materials");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Material m = new Material();
            m.name = o.optString("name", "");
            // Each texture slot is null when the material has no such entry and -1 when the entry
            // has no index.
            m.normalTexture = textureIndex(o.optJSONObject("normalTexture"));
            m.occlusionTexture = textureIndex(o.optJSONObject("occlusionTexture"));
            m.emissiveTexture = textureIndex(o.optJSONObject("emissiveTexture"));
            JSONObject pbr = o.optJSONObject("pbrMetallicRoughness");
            // Without pbrMetallicRoughness the base colour and metallic-roughness slots keep their
            // defaults.
            if (pbr != null) {
                m.pbr.baseColorTexture = textureIndex(pbr.optJSONObject("baseColorTexture"));
                m.pbr.metallicRoughnessTexture = textureIndex(pbr.optJSONObject("metallicRoughnessTexture"));
            }
            materials.add(m);
        }
        JSONObject extras = root.optJSONObject("extras");
        // Each extras list is read only when extras exists and holds that key; fields missing from
        // an entry take the defaults given here.
        array = extras == null ? null : extras.optJSONArray("adsList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AdEntry entry = new AdEntry();
            entry.name = o.optString("name", "");
            entry.price = o.optInt("price", 1);
            entry.ratio = (float) o.optDouble("ratio", 0.1);
            adsList.add(entry);
        }
        array = extras == null ? null : extras.optJSONArray("licenses");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            License license = new License();
            license.key = o.optString("key", "");
            license.version = o.optInt("version", 0);
            licenses.add(license);
        }
        array = extras == null ? null : extras.optJSONArray("pointLinks");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            PointLink link = new PointLink();
            link.collisionSize = (float) o.optDouble("collisionSize", 0);
            link.stepSize = (float) o.optDouble("stepSize", 0);
            link.attackRange = (float) o.optDouble("attackRange", 0);
            pointLinks.add(link);
        }
        array = extras == null ? null : extras.optJSONArray("frames");
        for (int i = 0; array != null && i < array.length(); i++) {
            Timing timing = new Timing();
            timing.duration = (float) array.getJSONObject(i).optDouble("duration", 0.1);
            frames.add(timing);
        }
        array = extras == null ? null : extras.optJSONArray("warps");
        for (int i = 0; array != null && i < array.length(); i++) {
            Warp warp = new Warp();
            warp.radius = (float) array.getJSONObject(i).optDouble("radius", 0.1);
            warps.add(warp);
        }
        // A node counts as an animated part only when it names both a mesh and a skin.
        for (Node n : nodes) {
            if (n.meshIndex >= 0 && n.skinIndex >= 0) {
                parts.add(n.name);
            }
        }
        // scene defaults to 0; a negative value makes the scene lookup throw, and one past the end
        // leaves sceneNodes empty.
        int scene = root.optInt("scene", 0);
        JSONArray scenes = root.optJSONArray("scenes");
        if (scenes != null && scene < scenes.length()) {
            sceneNodes = ints(scenes.getJSONObject(scene).optJSONArray("nodes"));
        }
    }

    /** Bytes of buffer view index in the binary chunk. */
    public byte[] readBufferViewBytes(int index) {
        // The view must lie inside data; an offset plus length past its end makes arraycopy throw
        // IndexOutOfBoundsException.
        int[] view = bufferViews.get(index);
        byte[] out = new byte[view[1]];
        System.arraycopy(data, view[0], out, 0, view[1]);
        return out;
    }

    /** The tightly packed bytes of accessor index (count elements of its type). */
    public byte[] readAccessorBytes(int index) {
        Accessor a = accessors.get(index);
        // The accessor must name a view: bufferView -1 makes get throw.
        int[] view = bufferViews.get(a.bufferView);
        int element = a.components() * a.componentSize();
        // A stride of 0 means packed, so consecutive elements sit one element size apart.
        int stride = view[2] > 0 ? view[2] : element;
        byte[] out = new byte[a.count * element];
        int start = view[0] + a.byteOffset;
        // Example: 12-byte elements in a view of stride 32 are read at start, start+32, start+64
        // and written at 0, 12, 24, dropping the interleaved bytes between.
        for (int i = 0; i < a.count; i++) {
            System.arraycopy(data, start + i * stride, out, i * element, element);
        }
        return out;
    }

    /**
     * Sets each node's local matrix from translation, rotation and scale (a node given as a matrix
     * keeps it), each joint's inverse bind matrix from its skin, then every global matrix.
     */
    public void buildMatrices() {
        for (Node n : nodes) {
            // A node with none of translation, rotation and scale is skipped, so a matrix read
            // from JSON survives; a node with both has its matrix replaced.
            if (n.translation.length == 0 && n.rotation.length == 0 && n.scale.length == 0) {
                continue;
            }
            float[] m = Node.identity();
            if (n.translation.length == 3) {
                // translateM multiplies m by the translation on the right, so m becomes T.
                Matrix.translateM(m, 0, n.translation[0], n.translation[1], n.translation[2]);
            }
            if (n.rotation.length == 4) {
                float[] r = quaternionMatrix(n.rotation);
                float[] t = new float[16];
                // m times r gives T·R; the other order would rotate the translation as well.
                Matrix.multiplyMM(t, 0, m, 0, r, 0);
                m = t;
            }
            if (n.scale.length == 3) {
                // scaleM also multiplies on the right, giving T·R·S: a point is scaled, then
                // rotated, then moved.
                Matrix.scaleM(m, 0, n.scale[0], n.scale[1], n.scale[2]);
            }
            n.localMatrix = m;
        }
        for (Skin s : skins) {
            // A skin without an inverse bind accessor leaves its joints' inverseBindMatrix
            // untouched.
            if (s.inverseBindMatrices < 0) {
                continue;
            }
            float[] all = new float[s.jointIndices.length * 16];
            // The matrices are little-endian floats, 16 per joint; an accessor holding fewer than
            // joints times 16 floats makes get throw BufferUnderflowException.
            ByteBuffer.wrap(readAccessorBytes(s.inverseBindMatrices)).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(all);
            for (int i = 0; i < s.jointIndices.length; i++) {
                float[] m = new float[16];
                // Example: with three joints, all holds 48 floats, and the node of jointIndices[1]
                // gets entries 16 to 31.
                System.arraycopy(all, i * 16, m, 0, 16);
                nodes.get(s.jointIndices[i]).inverseBindMatrix = m;
            }
        }
        for (Node n : nodes) {
            // Placed after both loops, so every local and inverse bind matrix is final when the
            // world matrices are computed.
            n.updateWorldMatrix();
        }
    }

    /**
     * Rotation matrix of a quaternion in x, y, z, w order, laid out column by column as
     * android.opengl.Matrix expects; it is a pure rotation only for a unit quaternion.
     */
    private static float[] quaternionMatrix(float[] q) {
        float x = q[0], y = q[1], z = q[2], w = q[3];
        // Example: q = (0, 0, 0.7071, 0.7071), a quarter turn about z, gives the first column (0,
        // 1, 0), so x maps onto y.
        return new float[]{
                1 - 2 * y * y - 2 * z * z, 2 * x * y + 2 * w * z, 2 * x * z - 2 * w * y, 0,
                2 * x * y - 2 * w * z, 1 - 2 * x * x - 2 * z * z, 2 * y * z + 2 * w * x, 0,
                2 * x * z + 2 * w * y, 2 * y * z - 2 * w * x, 1 - 2 * x * x - 2 * y * y, 0,
                0, 0, 0, 1};
    }

    private static Integer textureIndex(JSONObject info) {
        // Null means no texture entry and -1 an entry without an index, so callers can tell the
        // two apart.
        return info == null ? null : info.optInt("index", -1);
    }

    private static int[] ints(JSONArray array) throws JSONException {
        // An absent array gives an empty one; a non-numeric entry makes getInt throw
        // JSONException.
        if (array == null) {
            return new int[0];
        }
        int[] out = new int[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.getInt(i);
        }
        return out;
    }

    private static float[] floats(JSONArray array, float[] absent) throws JSONException {
        // A missing array returns the caller's chosen value, letting nodes use an empty array and
        // accessors null.
        if (array == null) {
            return absent;
        }
        float[] out = new float[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (float) array.getDouble(i);
        }
        return out;
    }
}
