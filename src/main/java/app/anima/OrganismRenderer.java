/*
 * Loads a skinned glTF model from a raw resource, a content or file URI, or a plain path, and
 * turns its primitives into native-order direct buffers for GLES20. It then bakes the model's
 * animations into lists of joint-matrix frames spaced 30 ms apart. load must run first: it parses,
 * links indices to objects, reads accessors and calls buildAnimaFrames before releasing the raw
 * file bytes. At runtime tick, onStart and onUpdate pick a frame and store its joint matrices in
 * actor.vertexBuffer. drawPart, drawShadow and drawPick then upload that buffer as the
 * joint-matrix uniform, and updateMatrices fills the shared modelMatrix scratch array for each
 * draw call.
 */
package app.anima;

import android.app.Activity;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.behavior.BehaviorSet;
import app.files.FileUtils;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.MathUtil;
import app.geometry.Vec3;
import app.gltf.GltfParser;
import app.gltf.animation.Animation;
import app.gltf.animation.AnimationChannel;
import app.gltf.animation.AnimationSampler;
import app.gltf.data.Accessor;
import app.gltf.data.Node;
import app.gltf.data.Skin;
import app.gltf.material.ImageInfo;
import app.gltf.material.Material;
import app.gltf.mesh.Bone;
import app.gltf.mesh.Primitive;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.ShaderProgram;
import app.scene.Scene;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Objects;

/** Skinned glTF model whose animations are baked into per-frame joint matrices. */
public final class OrganismRenderer extends ActorBase {
    /**
     * Static, so all instances share it. buildAnimaFrames clears it at each frame step and appends
     * a note when the root node has no skin.
     */
    public static String errorLog ="";
    /**
     * Set by load; load returns null instead of a renderer when parsing fails, and drawShadow and
     * drawPick also return early when it is null.
     */
    public GltfParser model;
    /**
     * Holds the name of the mesh being converted in load and heads the missing-joint and
     * missing-weight messages; after load it keeps the last mesh's name.
     */
    public String meshName ="";
    /**
     * Reassigned by drawPart on every call to skin 0, or null when the model has no skin.
     */
    public Skin currentMesh = null;


    /**
     * The outer index follows the order of model.animations and each inner list holds one Frame
     * per 30 ms step from time 0. An animation that yields no frame adds no inner list, so later
     * lists then sit one index lower than their animation.
     */
    public ArrayList<ArrayList<Frame>> animaFrames = new ArrayList<>();
    
    /**
     * Overwritten by drawPart on each call; it scales the light strength sent in uSeeVec, while
     * geometry scaling comes from actor.scale in updateMatrices.
     */
    public float scale = 1f;
    /**
     * Scratch matrix reused by every updateMatrices call, so its content is only valid until the
     * next draw call.
     */
    public float[] modelMatrix = GeometryUtils.IDENTITY_MATRIX.clone();

    /**
     * Returns null when reading or parsing fails, when there is no mesh, or when the first mesh
     * has no primitive; otherwise returns a renderer whose buffers and baked frames are ready. A
     * FileNotFoundException also sets actor.loadError. cb supplies the project materials that
     * marker-named materials are matched against.
     */
    public static OrganismRenderer load(Activity activity, String path,
                               final Actor actor, Scene cb) {
        final OrganismRenderer renderer = new OrganismRenderer();
        // Only file or URI paths whose resolved extension equals GLS, in any letter case, are
        // converted; raw resources never are.
        boolean isRobot3 = false;
        // 0 means "no built-in resource": a path that is not an integer, or any integer other than
        // -1, -2 and -3, ends up as 0 and is opened as a file or URI.
        int ID = 0;
        try {
            // built-in models are addressed by negative ids
            ID = Integer.parseInt(path);
            // -1 and -2 select the same raw resource.
            switch (ID) {
                case -1:
                case -2:
                    ID = R.raw.robot3;
                    break;
                case -3:
                    ID = R.raw.mainhero;
                    break;
                default:
                    ID = 0;
                    break;
            }
        }catch (NumberFormatException ignored){
        }
        boolean result = false;
        final GltfParser parser = new GltfParser();
        {
            InputStream inputStream = null;
            DataInputStream dis = null;
            try {

                if (ID != 0) {
                    inputStream = activity.getResources().openRawResource(ID);
                } else {
                    String ext;
                    // Content and file URIs are opened through the ContentResolver and take their
                    // extension from resolveUriInfo's description instead of a file name.
                    if (GeometryUtils.isContentUri(path) || GeometryUtils.isFileUri(path)) {
                        inputStream = activity.getContentResolver().openInputStream(Uri.parse(path));
                        ext = FileUtils.resolveUriInfo(activity, Uri.parse(path)).description;
                    } else {
                        File file = new File(path);
                        ext = FileUtils.getFileExtension(file.getName());
                        // A plain path that FileInputStream cannot open is retried as a URI; if
                        // that also throws, the outer catch leaves result false and load returns
                        // null.
                        try {
                            inputStream = new FileInputStream(file);
                        } catch (Exception e) {
                            inputStream = activity.getContentResolver().openInputStream(Uri.parse(path));
                            ext = FileUtils.resolveUriInfo(activity, Uri.parse(path)).description;
                        }
                    }
                    isRobot3 = ext.toUpperCase().equals("GLS");
                }

                dis = new DataInputStream(inputStream);


                // The parser state is set before parse: pos starts at 0 and length becomes the
                // full number of bytes read.
                parser.pos = 0;
                // The whole stream is read until its end, so the buffer holds the complete file.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = dis.read(chunk)) != -1) {
                    bos.write(chunk, 0, n);
                }
                byte[] loadData = bos.toByteArray();
                int available = loadData.length;
                parser.length = available;

                dis.close();
                inputStream.close();

                int convertcount = 0;
                // Only for GLS input, bytes at index 201 through 49999 are rewritten in place
                // before parsing: a byte equal to 46 becomes 123, bytes 47 to 123 are lowered by
                // one, and all others stay. The first 201 bytes and anything past index 49999 stay
                // as read. convertcount counts every visited index, changed or not, so a
                // 60000-byte file logs 49799.
                if (isRobot3) {
                    // Change format GLS to glTF format
                    int  t;

                    for (int i = 0; i < available && i < 50000; ++i) {
                        if (i <= 200) continue;
                        t = loadData[i];
                        if (46 <= t && t <= 123) {
                            if (t == 46) loadData[i] = 123;
                            else loadData[i] = (byte)( t - 1);
                        }
                        convertcount++;
                    }
                    Log.d("MY_ERROR", "convertcount=" + convertcount);
                }

                // parse receives the whole array, rewritten or not; any exception from reading or
                // parsing is caught below, leaving result false.
                parser.parse(loadData);

                result = true;

            } catch (FileNotFoundException e) {
                result = false;
                actor.loadError = "FileNotFoundException";
            } catch (Exception e) {
                // Other exceptions leave actor.loadError untouched, so only a missing file is
                // reported there.
                result = false;
            } finally {
                // The finally block closes whatever was opened, also on the error paths where the
                // closes above were never reached.
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        GltfParser model = result ? parser : null;

        // Index fields are turned into object references here: channels get their node and
        // sampler, samplers their input and output accessors, nodes their mesh back-link, skin,
        // children and parent, and skins their joint nodes. buildAnimaFrames reads only these
        // references, so this pass must run before it. An out-of-range index throws an
        // IndexOutOfBoundsException, which is not caught here.
        if (model != null) {
            for (Animation animation : model.animations) {
                for (AnimationChannel chanel : animation.channels) {
                    chanel.node = model.nodes.get(chanel.target.node);
                    chanel.sampler = animation.samplers.get(chanel.samplerIndex);
                }
                for (AnimationSampler sampler : animation.samplers) {
                    sampler.input = model.accessors.get(sampler.inputIndex);
                    sampler.output = model.accessors.get(sampler.outputIndex);
                }
            }
            for (Node n : model.nodes) {
                // -1 marks "no mesh". The mesh gets a back-reference to its node, and
                // buildAnimaFrames takes meshes.get(0).node as the root; if several nodes point to
                // one mesh, the last of them wins.
                if (n.meshIndex > -1) {
                    Bone m = model.meshes.get(n.meshIndex);
                    model.meshes.get(n.meshIndex).node = n;
                }
                if (n.skinIndex > -1) {
                    n.skin = model.skins.get(n.skinIndex);
                }
                // Each child's parent is set while its parent is visited, so a node listed as a
                // child of two nodes keeps the later parent.
                n.children = new Node[n.childIndices.length];
                for (int i = 0; i < n.childIndices.length; i++) {
                    n.children[i] = model.nodes.get(n.childIndices[i]);
                    n.children[i].parent = n;
                }
                // nodeArray holds the nodes named by sceneNodes, in that order.
                model.nodeArray = new Node[model.sceneNodes.length];
                for (int i = 0; i < model.sceneNodes.length; i++) {
                    model.nodeArray[i] = model.nodes.get(model.sceneNodes[i]);
                }
            }
            // skin.joints follows jointIndices order, and the skin-matrix loop and the joint
            // uniform count both rely on that same order.
            for (Skin s : model.skins) {
                s.joints = new Node[s.jointIndices.length];
                for (int i = 0; i < s.jointIndices.length; i++) {
                    s.joints[i] = model.nodes.get(s.jointIndices[i]);
                }
            }
        }
        renderer.model = model;
        if (model == null) {
            return null;
        } else {
            // The statistics are logged through logError before validation, so they appear even
            // for models rejected below.
            String text ="statistic model:\n";
            text += " meshes="+ renderer.model.meshes.size();
            if(renderer.model.meshes.size()>0) {
                text+=" mesh0.primitives="+ renderer.model.meshes.get(0).primitives.size();
            }
            GeometryUtils.logError(text);

            // drawPart walks all meshes and buildAnimaFrames uses meshes.get(0).node, so at least
            // one mesh with at least one primitive is required.
            if (renderer.model.meshes.size() == 0) {
                Log.i("MY_ERROR", "Error meshes == 0");
                GeometryUtils.logError("Error load model. meshes == 0");
                return null;
            } else if (renderer.model.meshes.get(0).primitives.size() == 0) {
                Log.i("MY_ERROR", "primitives == 0");
                GeometryUtils.logError("primitives == 0");
                return null;
            }
        }

        {
            final GltfParser parser_action = renderer.model;
            final ArrayList<Bone> mParts_action = parser_action.meshes;
            // Images are loaded from a copy of the list before any texture refers to them; an
            // image that throws is logged and skipped while the rest still load.
            ArrayList<ImageInfo> loadImages_action = new ArrayList<>(parser_action.images);
            if (loadImages_action.size() != 0) {
                for (ImageInfo imageInfo : loadImages_action) {
                    try {
                        imageInfo.load(parser_action);
                    } catch (Exception e) {
                        Log.e("MY_ERROR", "loadBinaryData: load material error");
                        GeometryUtils.logError("load material error");
                    }
                }
            }

            // A project material replaces the model's own textures and stops the loading
            materialLoop:
            for (Bone mPart_action : mParts_action) {
                for (Primitive primitive_action : mPart_action.primitives) {
                    // -1 means no material; such primitives keep their previous material field and
                    // load no textures.
                    if (primitive_action.materialIndex == -1) {
                        continue;
                    }
                    primitive_action.material = parser_action.materials.get(primitive_action.materialIndex);

                    // Example: a name made of the marker text followed by "_42" yields substring
                    // "42" and number 42. A suffix that is not an integer leaves number 0, which
                    // then matches only a project material whose createdTime is 0.
                    if (primitive_action.material != null
                            && primitive_action.material.name.contains("Use_Project3DM_MaterialID")) {
                        int number = 0;
                        String id = primitive_action.material.name.substring(26);
                        try {
                            number = Integer.parseInt(id);
                        } catch (NumberFormatException ignored) {
                        }

                        // actor.mesh falls back to MAT_NULL when no project material has a
                        // createdTime equal to number.
                        actor.mesh = SceneMesh.MAT_NULL;
                        for (SceneMesh material : cb.materials) {
                            if (material.createdTime == number) {
                                actor.mesh = material;
                                break;
                            }
                        }

                        break materialLoop;
                    }
                    // All five texture slots of the material go to loadTexture, and primitives
                    // sharing one material repeat these calls.
                    Material.loadTexture(parser_action, primitive_action.material.normalTexture);
                    Material.loadTexture(parser_action, primitive_action.material.pbr.baseColorTexture);
                    Material.loadTexture(parser_action, primitive_action.material.pbr.metallicRoughnessTexture);
                    Material.loadTexture(parser_action, primitive_action.material.occlusionTexture);
                    Material.loadTexture(parser_action, primitive_action.material.emissiveTexture);
                }
            }
        }

        {
            // Each attribute's bytes are copied into a direct buffer in native byte order, as
            // GLES20 client-side vertex pointers need, then rewound to 0 for drawing.
            for (Bone mesh : model.meshes) {
                renderer.meshName = mesh.name;

                for (Primitive prim : mesh.primitives) {
                    //Vertices
                    byte[] posData = model.readAccessorBytes(prim.positionAccessor);
                    prim.vertexBuffer = ByteBuffer.allocateDirect(posData.length)
                            .order(ByteOrder.nativeOrder()).asFloatBuffer()
                            .put(ByteBuffer.wrap(posData).order(ByteOrder.nativeOrder()).asFloatBuffer());
                    prim.vertexBuffer.rewind();
                    prim.vertexBuffer.position(0);

                    // size Object
                    Accessor accessor_v = model.accessors.get(prim.positionAccessor);

                    // min and max come from the position accessor; without them prim.min and
                    // prim.max keep their earlier values and the bound steps below treat a null
                    // side as ±Float.MAX_VALUE.
                    if (accessor_v.min != null && accessor_v.max != null) {
                        Vec3.subtract(accessor_v.min, accessor_v.max);

                        prim.min = accessor_v.min;
                        prim.max = accessor_v.max;
                    }else{
                        GeometryUtils.logAndShowOnUi(activity, "Size not found");
                    }

                    // A null side starts at +Float.MAX_VALUE, so the first primitive's min sets
                    // the value. After that, minBounds keeps the per-axis smallest of the
                    // primitives' min corners.
                    float[] boundsMax = renderer.minBounds;
                    float[] primMin = prim.min;
                    if (boundsMax == null) {
                        boundsMax = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
                    }
                    if (primMin == null) {
                        primMin = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
                    }
                    renderer.minBounds = new float[]{Math.min(boundsMax[0], primMin[0]),
                            Math.min(boundsMax[1], primMin[1]), Math.min(boundsMax[2], primMin[2])};

                    // A null side starts at -Float.MAX_VALUE, and maxBounds keeps the per-axis
                    // largest of the primitives' max corners.
                    float[] boundsMin = renderer.maxBounds;
                    float[] primMax = prim.max;
                    if (boundsMin == null) {
                        boundsMin = new float[]{-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
                    }
                    if (primMax == null) {
                        primMax = new float[]{-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
                    }
                    renderer.maxBounds = new float[]{Math.max(boundsMin[0], primMax[0]),
                            Math.max(boundsMin[1], primMax[1]), Math.max(boundsMin[2], primMax[2])};


                    // Normals
                    try {
                        // A missing normal only logs and shows a message, and the primitive keeps
                        // a null normalBuffer. Exceptions while copying normals are swallowed, so
                        // conversion goes on.
                        if (prim.normalAccessor < 0) {
                            GeometryUtils.logAndShowOnUi(activity, "ERROR!!! OBJECT VS NORMAL = -1");
                        } else {
                            byte[] norData_m = model.readAccessorBytes(prim.normalAccessor);
                            prim.normalBuffer = ByteBuffer.allocateDirect(norData_m.length)
                                    .order(ByteOrder.nativeOrder()).asFloatBuffer()
                                    .put(ByteBuffer.wrap(norData_m).order(ByteOrder.nativeOrder()).asFloatBuffer());
                            prim.normalBuffer.rewind();
                            prim.normalBuffer.position(0);
                        }
                    } catch (Exception ex) {
                        ex.fillInStackTrace();
                    }

                    // Texture coordinates
                    if (prim.texcoordAccessor < 0) {
                        GeometryUtils.logAndShowOnUi(activity, "ERROR!!! OBJECT VS TEXCOORD = -1");
                    } else {
                        byte[] texcoordData = model.readAccessorBytes(prim.texcoordAccessor);
                        prim.texcoordBuffer = ByteBuffer.allocateDirect(texcoordData.length)
                                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                                .put(ByteBuffer.wrap(texcoordData).order(ByteOrder.nativeOrder()).asFloatBuffer());
                        prim.texcoordBuffer.rewind();
                        prim.texcoordBuffer.position(0);
                    }
                    // Load data byte[] to buffer
                    byte[] indices = model.readAccessorBytes(prim.indicesAccessor);
                    Accessor indexAccessor = model.accessors.get(prim.indicesAccessor);
                    prim.indexBuffer = ByteBuffer.allocateDirect(indices.length)
                            .order(ByteOrder.nativeOrder()).asShortBuffer()
                            .put(ByteBuffer.wrap(indices).order(ByteOrder.nativeOrder()).asShortBuffer());
                    prim.indexBuffer.rewind();
                    prim.indexCount = prim.indexBuffer.limit();
                    prim.indexBuffer.position(0);

                    if (indexAccessor.componentType != GLES20.GL_UNSIGNED_SHORT) {
                        GeometryUtils.logAndShowOnUi(activity, "Unknow format type 'Indexes'" + indexAccessor.componentType);
                    }

                    // A missing JOINTS_0 warns with the mesh name but conversion continues;
                    // jointBuffer stays null, and drawShadow then skips the primitive.
                    if (prim.jointsAccessor < 0) {
                        String er1 = renderer.meshName+"\n";
                        er1+= activity.getResources().getString(R.string.errorArmatureBoneNotFound);

                        GeometryUtils.logAndShowOnUi(activity, er1);
                        GeometryUtils.logError("ERROR!!! OBJECT VS JOINTS = -1");
                    }else {
                        byte[] joints = model.readAccessorBytes(prim.jointsAccessor);
                        Accessor accessor = model.accessors.get(prim.jointsAccessor);
                        // jointType keeps the accessor's component type so drawShadow can pass it
                        // as the attribute type; the joint bytes are copied raw into a ByteBuffer,
                        // not widened.
                        prim.jointType = accessor.componentType;

                        prim.jointBuffer = ByteBuffer.allocateDirect(joints.length)
                                .order(ByteOrder.nativeOrder()).put(ByteBuffer.wrap(joints).order(ByteOrder.nativeOrder()));
                        prim.jointBuffer.rewind();
                        prim.jointBuffer.position(0);

                        if (accessor.componentType == GLES20.GL_UNSIGNED_SHORT || accessor.componentType == GLES20.GL_UNSIGNED_BYTE) {
                            Log.i("MY_ERROR", "getJoints: componentType=" + accessor.componentType);
                        }else {
                            GeometryUtils.logAndShowOnUi(activity, "Unknow format type 'JOINTS_0'" + accessor.componentType);
                        }
                    }
                    // A missing WEIGHTS_0 leaves weightBuffer null, which also makes drawShadow
                    // skip the primitive.
                    if (prim.weightsAccessor < 0) {
                        String er1 = renderer.meshName+"\n";
                        er1+= activity.getResources().getString(R.string.errorBoneWeightNotFound);
                        GeometryUtils.logAndShowOnUi(activity, er1);
                        GeometryUtils.logError("ERROR!!! OBJECT VS WEIGHTS = -1");
                        continue;
                    }else {
                        // Weights are read as floats, four per vertex as drawShadow declares.
                        byte[] weigths = model.readAccessorBytes(prim.weightsAccessor);

                        //WEIGHTS_0
                        prim.weightBuffer = ByteBuffer.allocateDirect(weigths.length)
                                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                                .put(ByteBuffer.wrap(weigths).order(ByteOrder.nativeOrder()).asFloatBuffer());
                        prim.weightBuffer.rewind();
                        prim.weightBuffer.position(0);
                    }
                }
            }
            // size is taken from maxBounds and minBounds, which cover all primitives of all
            // meshes, so it describes the whole model.
            renderer.size = Vec3.subtract(renderer.maxBounds, renderer.minBounds);
        }

        {
            // Sampler accessors are loaded into memory so buildAnimaFrames can read
            // input.timeline, keyIndices and output.data. An input is loaded only while its data
            // is null, since several samplers can share one time accessor, whereas every output is
            // loaded. An OutOfMemoryError only shows a message and moves on to the next animation.
            if (model.animations.size() != 0) {
                for (Animation animation : model.animations) {
                    Objects.requireNonNull(animation);

                    try {
                        //load data from byte[](.bin) to in memory objects
                        for (AnimationSampler sampler : animation.samplers) {
                            int index = sampler.inputIndex;
                            Accessor a = sampler.input;
                            if(a.data== null){
                                a.load(model, index);
                            }
                        }
                        for (AnimationSampler sampler : animation.samplers) {
                            int index = sampler.outputIndex;
                            sampler.output.load(model, index);
                        }
                    }catch (OutOfMemoryError e){
                        GeometryUtils.showResourceOnUi(activity, R.string.outofmemory);
                    }
                }
            }
        }

        try {
            // buildMatrices runs before baking; an exception is logged and baking still proceeds.
            renderer.model.buildMatrices();
        }catch (Exception e){
            Log.e("MY_ERROR_GLB", "" + e.toString());
            GeometryUtils.logError("Anima calc Error."+activity.getResources().getString(R.string.outofmemory));
        }

        try {
            // An OutOfMemoryError during baking keeps the frame lists of the animations finished
            // before it.
            renderer.buildAnimaFrames(activity);
        }catch (OutOfMemoryError e){
            Log.e("MY_ERROR_GLB", ""+ e.toString());
            GeometryUtils.logError("Anima calc Error."+activity.getResources().getString(R.string.outofmemory));
        }
        // The raw file bytes and buffers are dropped only after every accessor read above; drawing
        // later needs only the primitive buffers and animaFrames.
        renderer.model.data = null;
        renderer.model.buffers = null;

		return renderer;
    }

    /**
     * Samples each animation every 30 ms by writing the current time into each sampler input's
     * timeline[2] and copying the keyframe at keyIndices[0] into the channel nodes. It then
     * rebuilds every node's local matrix and computes one skin matrix per joint of the root node's
     * skin. An animation's loop ends when the last sampler's time passes its input max[0], or when
     * the root has no skin. Example: max[0] = 1.0 s gives frames at 0, 30, …, 990 ms, 34 in all,
     * since 1020 ms is the first time past 1.0 s.
     */
    public final void buildAnimaFrames(Activity activity){
        if (model.animations.size() == 0) {
            GeometryUtils.logAndShowOnUi(activity, "Error file 45811. BLOCK 'animations' not found!");
        }
        // j advances in step with the for-each loop, and every read goes through
        // model.animations.get(j), so it must stay equal to the loop's position.
        int j = 0;
        for (Animation animation : model.animations) {
            ArrayList<Frame> frames = new ArrayList<>();

            int duration = 0;
            // Each outer pass produces at most one frame. The inner while(true) runs its body once
            // and leaves by the break after the skin step, or early when needMore is set, which
            // leaves fb null and ends the outer loop.
            while (true){

                FloatBuffer fb = null;
                while(true){
                    errorLog = "";
                    if (model.animations.size() > j) {
                        boolean needMore = false;

                        if (model.animations.get(j).samplers.size() > 0) {
                            for (AnimationSampler s : model.animations.get(j).samplers) {
                                        synchronized (s.input) {
                                            float[] timeline = s.input.timeline;
                                            // timeline[2] takes the current time in seconds, e.g.
                                            // duration 450 gives 0.45. needMore is overwritten by
                                            // each sampler, so only the last sampler's max decides
                                            // when to stop; samplers still in range get reset()
                                            // before their keyIndices are read below.
                                            timeline[2] = duration / 1000f; // CurrentTime
                                            if (timeline[2] - s.input.max[0] > 0) {
                                                needMore = true;
                                            } else {
                                                s.input.reset();
                                                needMore = false;
                                                continue;
                                            }
                                        }
                            }

                            if (needMore) break;
                        }

                        int size_c = model.animations.get(j).channels.size();

                        if (size_c > 0) {
                            for (AnimationChannel chanel : model.animations.get(j).channels) {
                                AnimationSampler step1 = chanel.sampler;

                                Accessor step2 = step1.input;
                                // The value is taken at keyIndices[0] without interpolation:
                                // translation reads three floats from id0*3 and rotation four from
                                // id0*4, e.g. id0 = 5 reads floats 15 to 17 or 20 to 23.
                                int id0 = step2.keyIndices[0];
                                int id1 = step2.keyIndices[1];

                                float frameTime = step2.timeline[3];
                                Accessor step3 = step1.output;

                                FloatBuffer outputBuffer = step3.data;
                                FloatBuffer fBuffer;


                                // Channels with any other path, such as scale, change nothing.
                                if (chanel.target.path.equals("translation")) {

                                    // An empty array means the node had no value; it is replaced
                                    // by a sized array before writing.
                                    if (chanel.node.translation.length == 0)
                                        chanel.node.translation = new float[3];

                                    fBuffer = outputBuffer;
                                    chanel.node.translation[0] = fBuffer.get(id0 * 3 + 0);
                                    chanel.node.translation[1] = fBuffer.get(id0 * 3 + 1);
                                    chanel.node.translation[2] = fBuffer.get(id0 * 3 + 2);
                                } else if (chanel.target.path.equals("rotation")) {
                                    fBuffer = outputBuffer;

                                    if (chanel.node.rotation.length == 0)
                                        chanel.node.rotation = new float[4];

                                    chanel.node.rotation[0] = fBuffer.get(id0 * 4 + 0);
                                    chanel.node.rotation[1] = fBuffer.get(id0 * 4 + 1);
                                    chanel.node.rotation[2] = fBuffer.get(id0 * 4 + 2);
                                    chanel.node.rotation[3] = fBuffer.get(id0 * 4 + 3);
                                }
                            }
                        }
                    }

                    // Every node's localMatrix is rebuilt from translation and rotation only; a
                    // node lacking either keeps identity for that part.
                    for (Node node : model.nodes) {
                        Objects.requireNonNull(node);

                        float[] resultMatrix = new float[16];
                        MathUtil.setIdentity(resultMatrix);

                        float[] translation = node.translation;
                        // The layout is column-major as in OpenGL, so the translation goes into
                        // elements 12 to 14.
                        if(translation.length>0) {
                            resultMatrix[12] = translation[0];
                            resultMatrix[13] = translation[1];
                            resultMatrix[14] = translation[2];
                        }

                        float[] q = node.rotation;
                        if (q.length > 0) {
                        // rotation matrix from the normalized quaternion
                        float[] outMatrix;
                        outMatrix = new float[16];

                        float w, x, y, z;
                        float d;
                        d = 0;
                        // d becomes the squared length, then its inverse square root; e.g. q = (0,
                        // 0, 0, 2) gives d = 4, factor 0.5 and w = 1, the identity rotation.
                        for (int i = 0; i < q.length; i++) {
                            d += q[i] * q[i];
                        }
                        d = (float) (1f / Math.sqrt(d));
                        x = q[0] * d;
                        y =  q[1] * d;
                        z =  q[2] * d;
                        w = q[3] * d;

                        // Elements 0–2, 4–6 and 8–10 are the three rotation columns, and element
                        // 15 is 1.
                        outMatrix[0] = 1 - 2 * y * y - 2 * z * z;
                        outMatrix[1] = 2 * x * y + 2 * w * z;
                        outMatrix[2] = 2 * x * z - 2 * w * y;
                        outMatrix[3] = 0;

                        outMatrix[4] = 2 * x * y - 2 * w * z;
                        outMatrix[5] = 1 - 2 * x * x - 2 * z * z;
                        outMatrix[6] = 2 * y * z + 2 * w * x;
                        outMatrix[7] = 0;

                        outMatrix[8] = 2 * x * z + 2 * w * y;
                        outMatrix[9] = 2 * y * z - 2 * w * x;
                        outMatrix[10] =  1 - 2 * x * x - 2 * y * y;
                        outMatrix[11] = 0;

                        outMatrix[12] = 0;
                        outMatrix[13] = 0;
                        outMatrix[14] = 0;
                        outMatrix[15] = 1;

                        // result = T·R, so a point is rotated first and then translated.
                        MathUtil.multiplyMM(resultMatrix, resultMatrix, outMatrix);
                    }
                        node.localMatrix = resultMatrix;
                    }

                    // The first mesh's node serves as root, and its local matrix is inverted below
                    // so that skin matrices are expressed relative to that node.
                    Node node = model.meshes.get(0).node;//Root

                    node.updateWorldMatrix();
                    float[] l_dbMatrix = new float[16];

                    // invert the root's local matrix, identity when it is singular
                    float[] o = node.localMatrix;
                    float m0 = o[0], m1 = o[1], m2 = o[2], m3 = o[3];
                    float m4 = o[4], m5 = o[5], m6 = o[6], m7 = o[7];
                    float m8 = o[8], m9 = o[9], m10 = o[10], m11 = o[11];
                    float m12 = o[12], m13 = o[13], m14 = o[14], m15 = o[15];
                    // Cofactor expansion: l_dbMatrix first receives the adjugate, and det is
                    // elements 0–3 of the source times cofactors 0, 4, 8 and 12. Scaling by 1/det
                    // gives the inverse; e.g. a pure translation by (1, 2, 3) has det 1 and an
                    // inverse with -1, -2, -3 in elements 12 to 14.
                    l_dbMatrix[0] = m13 * m6 * m11 + (m9 * m7 * m14 + (m5 * m10 * m15 - m5 * m11 * m14 - m9 * m6 * m15))
                            - m13 * m7 * m10;
                    l_dbMatrix[4] = m12 * m7 * m10 + (m8 * m6 * m15 + (m4 * m11 * m14 + -m4 * m10 * m15)
                            - m8 * m7 * m14 - m12 * m6 * m11);
                    l_dbMatrix[8] = m12 * m5 * m11 + (m8 * m7 * m13 + (m4 * m9 * m15 - m4 * m11 * m13 - m8 * m5 * m15))
                            - m12 * m7 * m9;
                    l_dbMatrix[12] = m12 * m6 * m9 + (m8 * m5 * m14 + (m4 * m10 * m13 + -m4 * m9 * m14)
                            - m8 * m6 * m13 - m12 * m5 * m10);
                    l_dbMatrix[1] = m13 * m3 * m10 + (m9 * m2 * m15 + (m1 * m11 * m14 + -m1 * m10 * m15)
                            - m9 * m3 * m14 - m13 * m2 * m11);
                    l_dbMatrix[5] = m12 * m2 * m11 + (m8 * m3 * m14 + (m0 * m10 * m15 - m0 * m11 * m14 - m8 * m2 * m15))
                            - m12 * m3 * m10;
                    l_dbMatrix[9] = m12 * m3 * m9 + (m8 * m1 * m15 + (m0 * m11 * m13 + -m0 * m9 * m15)
                            - m8 * m3 * m13 - m12 * m1 * m11);
                    l_dbMatrix[13] = m12 * m1 * m10 + (m8 * m2 * m13 + (m0 * m9 * m14 - m0 * m10 * m13 - m8 * m1 * m14))
                            - m12 * m2 * m9;
                    l_dbMatrix[2] = m13 * m2 * m7 + (m5 * m3 * m14 + (m1 * m6 * m15 - m1 * m7 * m14 - m5 * m2 * m15))
                            - m13 * m3 * m6;
                    l_dbMatrix[6] = m12 * m3 * m6 + (m4 * m2 * m15 + (m0 * m7 * m14 + -m0 * m6 * m15)
                            - m4 * m3 * m14 - m12 * m2 * m7);
                    l_dbMatrix[10] = m12 * m1 * m7 + (m4 * m3 * m13 + (m0 * m5 * m15 - m0 * m7 * m13 - m4 * m1 * m15))
                            - m12 * m3 * m5;
                    l_dbMatrix[14] = m12 * m2 * m5 + (m4 * m1 * m14 + (m0 * m6 * m13 + -m0 * m5 * m14)
                            - m4 * m2 * m13 - m12 * m1 * m6);
                    l_dbMatrix[3] = m9 * m3 * m6 + (m5 * m2 * m11 + (m1 * m7 * m10 + -m1 * m6 * m11)
                            - m5 * m3 * m10 - m9 * m2 * m7);
                    l_dbMatrix[7] = m8 * m2 * m7 + (m4 * m3 * m10 + (m0 * m6 * m11 - m0 * m7 * m10 - m4 * m2 * m11))
                            - m8 * m3 * m6;
                    l_dbMatrix[11] = m8 * m3 * m5 + (m4 * m1 * m11 + (m0 * m7 * m9 + -m0 * m5 * m11)
                            - m4 * m3 * m9 - m8 * m1 * m7);
                    l_dbMatrix[15] = m8 * m1 * m6 + (m4 * m2 * m9 + (m0 * m5 * m10 - m0 * m6 * m9 - m4 * m1 * m10))
                            - m8 * m2 * m5;
                    float det = m0 * l_dbMatrix[0] + m1 * l_dbMatrix[4] + m2 * l_dbMatrix[8] + m3 * l_dbMatrix[12];
                    if (Math.abs(det) <= 1e-08F) {
                        MathUtil.setIdentity(l_dbMatrix);
                    } else {
                        float invDet = 1.0F / det;
                        for (int i = 0; i < 16; i++) {
                            l_dbMatrix[i] *= invDet;
                        }
                    }

                    float[] l_pSkinMatrices;
                    Node l_pJointNode;
                    Skin l_Skin;

                    //build skin matrices

                    l_Skin = node.skin;
                    // Without a skin the pass produces no frame, and this animation's loop ends.
                    if (l_Skin != null) {

                        int number_of_joints = l_Skin.joints.length;

                        // 64 bytes per joint is 16 floats of 4 bytes, so fb holds exactly one
                        // matrix per joint. It is filled in jointIndices order, and after the loop
                        // its position sits at its limit, which is why readers rewind a duplicate.
                        fb = ByteBuffer.allocateDirect(64 * number_of_joints)
                                .order(ByteOrder.nativeOrder()).asFloatBuffer();
                        l_pSkinMatrices = new float[16];

                        for (int i = 0; i < l_Skin.jointIndices.length; i++) {
                            l_pJointNode = l_Skin.joints[i];
                            l_pJointNode.updateWorldMatrix();

                            MathUtil.setIdentity( l_pSkinMatrices);
                            // Multiplying the identity by l_dbMatrix copies the root inverse in;
                            // the two products that follow give inverse(root local) × joint global
                            // × joint inverse bind.
                            MathUtil.multiplyMM(l_pSkinMatrices, l_dbMatrix, l_pSkinMatrices);

                            MathUtil.multiplyMM(l_pSkinMatrices, l_pSkinMatrices, l_pJointNode.globalMatrix);
                            MathUtil.multiplyMM(l_pSkinMatrices, l_pSkinMatrices, l_pJointNode.inverseBindMatrix);

                            float[] Matrix = l_pSkinMatrices.clone();
                            fb.put(Matrix);
                        }
                    }
                    else{
                        errorLog+="\n- skin error skin==null";
                        fb = null;
                    }
                    break;

                }
                // Frame time is the duration in ms at 30 ms spacing; tick's frameIndex =
                // animationFrame / 30 relies on this spacing.
                if (fb != null) {

                    Frame frame = new Frame();
                    frame.time = duration;
                    frame.matrices = fb;
                    duration+= 30;
                    frames.add(frame);
                }
                else break;

            }
            // Empty lists are not stored, which shifts the indices of later animations in
            // animaFrames.
            if(frames.size()>0){
                animaFrames.add(frames);
            }
            j++;
        }
    }

    @Override
    public final void bind(BehaviorSet behavior, OrganismRenderer r) {
        // Map each animation id onto this model's animation with a matching name
        for (int i = 0, animIDfromModel; i < behavior.animIds.length; i++) {
            animIDfromModel = behavior.animIds[i];
            // For invalid ids r.getAnimName returns "Error0", "Error>" or "Error<", and these go
            // through the same matching below; none contains a keyword, so they end as "none".
            String oldName = r.getAnimName(animIDfromModel);
            int newId = findAnimIndex(oldName);
            if (newId > -1) {
                Log.i("INFO", "AnimaID="+animIDfromModel + " oldName: "+oldName+" like!");
            }else {
                // The lowercased name maps to a base name by the first keyword found in the order
                // listed, and resolveAnimIndex turns that base name into an index of this model.
                // Order matters: "dragon_idle" hits "idle" first and becomes "none", but
                // "dragon_attack" contains "go" before "attack" is tested and becomes "go". Names
                // with no keyword become "none".
                String lowerName = oldName.toLowerCase();

                String newName = "none";
                if(lowerName.contains("none")) newName = "none";
                else if(lowerName.contains("idle")) newName = "none";
                else if(lowerName.contains("go")) newName = "go";
                else if(lowerName.contains("walk")) newName = "go";
                else if(lowerName.contains("run")) newName = "run";
                else if(lowerName.contains("damage")) newName = "damage";
                else if(lowerName.contains("die")) newName = "die";
                else if(lowerName.contains("think")) newName = "think";
                else if(lowerName.contains("attack")) newName = "attack";
                else if(lowerName.contains("atack")) newName = "attack";
                else if(lowerName.contains("kick")) newName = "attack";
                else if(lowerName.contains("shot")) newName = "shot";
                newId = resolveAnimIndex(newName);
                Log.i("INFO", "AnimaID="+animIDfromModel + " oldName: "+oldName+" baseName: "+newName+" newName: "+
                        getAnimName(newId));
            }
            behavior.animIds[i] = newId;
        }
    }

    /**
     * One sampled pose: matrices holds 16 floats per joint in jointIndices order, and time is ms
     * from the animation's start.
     */
    public static final class Frame {
        /**
         * A single identity matrix, which tick uses when no animation was baked, so the joint
         * uniform receives one matrix.
         */
        public static Frame identity = new Frame();

        static{
            identity.matrices = FloatBuffer.wrap(new float[]{
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1});
        }

        public FloatBuffer matrices;
        public int time = 0;
    }

    public final void bindTextures(Actor actor, ShaderProgram shader) {
        // The texture comes from actor.mesh. If mesh is null or its id is -1, MAT_NULL's
        // texture is used.
        int texture_id = actor.mesh != null && actor.mesh.vertexIndices[0] != -1
                ? actor.mesh.vertexIndices[0]
                : SceneMesh.MAT_NULL.vertexIndices[0];

        // Bind texture unit 0 to the object texture ID.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
        GLES20.glUniform1i(shader.uTexture, 0); // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.

        // bind the shadow depth map to texture unit 1
        if (RenderState.usingShadow) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.shadowTexture);
            GLES20.glUniform1i(shader.uTextureFonar, 1);

            // The w component of uParam is 0.5 with shadows on and 0.0 without; x, y and z carry
            // the shadow offsets in both cases.
            GLES20.glUniform4f(shader.uParam,
                    RenderState.offsetScaleX, RenderState.offsetScaleZ,
                    RenderState.offsetHeight, 0.5f);
        } else {
            GLES20.glUniform4f(shader.uParam,
                    RenderState.offsetScaleX, RenderState.offsetScaleZ,
                    RenderState.offsetHeight, 0.0f);
        }
    }

    @Override
    public final String getLabel(Actor actor) {
        // actor.animationId indexes model.animations here, so an id outside the list throws.
        return "ID=" + actor.animationId + ", name: " + model.animations.get(actor.animationId).name;
    }

    /**
     * Draws every non-hidden mesh with the main program. It sets the light direction and strength,
     * the light transform for part i, the MVP through updateMatrices, the rotation from
     * actor.transform and the textures, then uploads the joint matrices from actor.vertexBuffer,
     * which tick, onStart or onUpdate must have set. Any exception is logged and the rest of the
     * draw is skipped.
     */
    @Override
    public final void drawPart(int i, Actor actor, float[] dbPos,
             float[] camera, float[] lightEye, float[] mvpMatrix, float[] mvpMatrix_for_Texture) {

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        ShaderProgram shader = RenderState.mainProgram;
        GLES20.glUseProgram(shader.programId);

        try{

            if(RenderState.usingShadow){
                rotation = RenderState.lookDirection;
                // Light strength falls with camera distance: at distance 3, scale = 2.7 / (1.5 +
                // 1.5) = 0.9; at distance 0 it is 1.8.
                scale = 2.7f / (1.5f + 0.5f * (float) Math.sqrt(GeometryUtils.distanceSquared(dbPos, camera)));
            }
            else{
                rotation = RenderState.lightVector;
                scale = 1;
            }

            Scene scene = Scene.instance;
            ShaderProgram.buildLightTransform(i, transform, scene.lightYaw, scene.lightPitch[0], scene.lightDistance);

            GLES20.glUniformMatrix4fv(shader.secondMatrixUniform, 1, false, transform, 0);



            updateMatrices(shader.uMatrix, actor, dbPos, lightEye, mvpMatrix);
            GLES20.glUniformMatrix4fv(shader.uMatrixRotate, 1, false, actor.transform, 0);
            GLES20.glUniform4f(shader.uSeeVec, rotation[0], rotation[1], rotation[2],
                    RenderState.sunStrength * scale);

            bindTextures(actor, shader);

            // duplicate shares content with the Frame's buffer but has its own position, so
            // rewinding it leaves the stored frame untouched for other actors that point to it.
            FloatBuffer jointMatrices = actor.vertexBuffer.duplicate();
            jointMatrices.position(0);

            currentMesh = model.skins.size() > 0 ? model.skins.get(0) : null;

            // The whole joint array goes up only when the buffer holds exactly as many matrices as
            // skin 0 has joints; e.g. 1280 floats give 80 matrices, matching an 80-joint skin.
            // Otherwise only the first matrix is sent.
            int boneCount = jointMatrices.limit() / 16;
            if (model.skins.size() > 0 && currentMesh.jointIndices.length == boneCount) {
                GLES20.glUniformMatrix4fv(shader.uJointMat, currentMesh.jointIndices.length, false, jointMatrices);
            } else {
                GLES20.glUniformMatrix4fv(shader.uJointMat, 1, false, jointMatrices);

            }

            for (Bone mesh : model.meshes) {
                if (mesh.hidden) {
                    continue;
                }

                for (Primitive p : mesh.primitives) {
                    jointMatrices.position(0);
                    p.draw(shader, actor, mesh.rgb);
                }
            }
        }catch (Exception ex){
            Log.e("MY_ERROR_GLB", "OrganismGLB " + ex.getMessage(), ex.fillInStackTrace());
        }
    }
    /**
     * Renders depth for the sun shadow map using only the position, joint and weight attributes;
     * hidden meshes are drawn too.
     */
    @Override
    public final void drawShadow(Actor actor, float[] depthMVP) {
        if(model==null) return;

        ShaderProgram shader2 = RenderState.depthSunActorProgram;
        GLES20.glUseProgram(shader2.programId);

        // The model matrix takes its translation from actor.position, with depthMVP in the view
        // slot and the identity in the projection slot.
        updateMatrices(shader2.uMatrix, actor, actor.position, depthMVP, GeometryUtils.IDENTITY_MATRIX);

        FloatBuffer jointMatrices = actor.vertexBuffer.duplicate();
        jointMatrices.position(0);
        // Skin 0, when present, sets the uniform count, so the actor's buffer must hold at least
        // that many matrices. Without skins only the first matrix is sent.
        GLES20.glUniformMatrix4fv(shader2.uJointMat,
                model.skins.size() > 0 ? model.skins.get(0).jointIndices.length : 1, false, jointMatrices);

        for (Bone mesh : model.meshes) {
            for (Primitive p : mesh.primitives) {
                FloatBuffer vertexBuffer = p.vertexBuffer;
                FloatBuffer weights = p.weightBuffer;
                ShortBuffer mIndicesBuffer = p.indexBuffer;

                // Primitives with no positions, joints or weights are skipped.
                if(vertexBuffer ==null || p.jointBuffer == null || weights == null){
                    continue;
                }
                GLES20.glEnableVertexAttribArray(shader2.aPosition);
                vertexBuffer.position(0);
                GLES20.glVertexAttribPointer(shader2.aPosition, /*VERTEX_SIZE*/3, GLES20.GL_FLOAT,
                        false, 0, vertexBuffer);

                GLES20.glEnableVertexAttribArray(shader2.aJoint);
                Buffer joints = p.jointBuffer; //index
                joints.position(0);
                // jointType from load, unsigned byte or unsigned short, is passed unchanged, so
                // the raw byte buffer is read at its original width.
                GLES20.glVertexAttribPointer(shader2.aJoint, /*BLoBS_PER_VERTEX*/4, p.jointType,
                        false, 0, joints);

                GLES20.glEnableVertexAttribArray(shader2.aWeight);
                weights.position(0);
                GLES20.glVertexAttribPointer(shader2.aWeight, /*BLoBS_PER_VERTEX*/4, GLES20.GL_FLOAT, false, 0, weights);

                mIndicesBuffer.position(0);
                // The index type is fixed to GL_UNSIGNED_SHORT, matching how load copied the
                // indices.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, p.indexCount, GLES20.GL_UNSIGNED_SHORT, mIndicesBuffer);

                // The attributes are disabled after each primitive, so the next draw starts with
                // them off.
                GLES20.glDisableVertexAttribArray(shader2.aPosition);
                GLES20.glDisableVertexAttribArray(shader2.aJoint);
                GLES20.glDisableVertexAttribArray(shader2.aWeight);
            }
        }
    }

    /**
     * Draws every mesh, hidden ones included, in one flat color with the pick program, uploading
     * the joints by the same count rule as drawShadow so picking follows the animated pose.
     */
    @Override
    public final void drawPick(Actor actor, float[] p0,
                                    float[] color, float[] camera, float[] mvp) {

        if(model==null) return;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        ShaderProgram shader = RenderState.glbPickProgram;
        try{
            GLES20.glUseProgram(shader.programId);

            updateMatrices(shader.uMatrix, actor, p0, camera, mvp);

            // Set the color value
            GLES20.glUniform4f(shader.uColor, color[0], color[1], color[2], color[3]);

            FloatBuffer joints = actor.vertexBuffer.duplicate();
            joints.position(0);
            GLES20.glUniformMatrix4fv(shader.uJointMat,
                    model.skins.size() > 0 ? model.skins.get(0).jointIndices.length : 1, false, joints);

            for (Bone mesh : model.meshes) {
                for (Primitive p : mesh.primitives) {
                    p.drawPick(shader);
                }
            }
        }catch (Exception ex){
            Log.e("MY_ERROR_GLB", "Organism " + ex.getMessage(), ex.fillInStackTrace());
        }
    }


    @Override
    public final int getDuration(Actor actor){
        // Returns the frame count of the actor's animation, e.g. 34 for a 1 s clip; any failure,
        // such as an id with no frame list, gives 40.
        try {
            final ArrayList<Frame> frames = animaFrames.get(actor.animationId);
            return frames.size();
        }catch (Exception e){
            return 40;
        }
    }
    @Override
    public final int getHeight(Actor actor) {
        // Returns the last frame's time in ms, e.g. 990 for a 1 s clip, or 40 on any failure.
        try {
            final ArrayList<Frame> frames = animaFrames.get(actor.animationId);
            return frames.get(frames.size()-1).time;
        }catch (Exception e){
            return 40;
        }
    }

    @Override
    public final ArrayList<String> getAnimNames(){
        // Lists every parsed animation in model order, including those that produced no frames,
        // and is empty when there is no model.
        ArrayList<String> animationNames = new ArrayList<>();
        if (model == null || model.animations == null) {
            return animationNames;
        }
        for (final Animation animation : model.animations) {
            animationNames.add(animation.name);
        }
        return animationNames;
    }

    @Override
    public final String getAnimName(final int position) {
        // The checks run in this order, so an empty list reports "Error0" even for a negative
        // position.
        if(model.animations.size()==0)
            return "Error0";
        if(position>=model.animations.size())
            return "Error>";
        if(position<0)
            return "Error<";
        return model.animations.get(position).name;
    }

    @Override
    public final int getPriority(int animId) {
        // Gives the same last-frame time as getHeight but looks it up by animId, with 1 on
        // failure.
        try {
            final ArrayList<Frame> frames = animaFrames.get(animId);
            return frames.get(frames.size() - 1).time;
        }catch (Exception e){
            return 1;
        }
    }
    @Override
    public final String getDescription() {
        String modelVersionLibrary = "-2";
        try {
            String mode0l_version = model.copyright.substring(0, 5);
            if (mode0l_version.equals("3DMap") || mode0l_version.equals("3DMAP")) {
                String ss = model.copyright.substring(5);
                int i = Integer.parseInt(ss);
                modelVersionLibrary = "" + i;
            }
        } catch (Exception ex) {
            Log.d("MY_ERROR", "getMatBuiltIn: ", ex.fillInStackTrace());
        }
        return modelVersionLibrary;
    }

    /**
     * Advances the actor's animation by dt.
     * @return the duration of the current animation, or dt when a synced frame is shown
     */
    @Override
    public final int tick(Actor actor, int dt) {
        try {
            // A positive lockedFrames pins the actor to that frame index of fixedAnimation and
            // skips timing, sounds and callbacks. An index at or past the frame count throws, and
            // the catch below returns dt.
            if (actor.lockedFrames > 0) {
                actor.lastFrame = actor.lockedFrames;
                actor.animationId = actor.fixedAnimation;
                final ArrayList<Frame> frames = animaFrames.get(actor.animationId);
                actor.vertexBuffer = frames.get(actor.lockedFrames).matrices;
                return dt;
            } else if (actor.lastFrame == 0) {
                actor.playEventSound();
            }

            MotionConfig record = actor.currentAnimationState();
            if (record != null) {
                // Speed scaling, e.g. dt 16 with scale 0.5 advances 8 ms.
                dt = (int) (dt * record.scale);
            }

            // Without baked animations the identity pose is used and 1 is returned.
            if (animaFrames.size() == 0) {
                actor.vertexBuffer = Frame.identity.matrices;
                return 1;
            }
            final ArrayList<Frame> frames = animaFrames.get(actor.animationId);

            int size = frames.size();
            Frame lastFrame = frames.get(size - 1);


            // Past the last frame the time wraps to 0 when isBehaviorReady() is true; otherwise dt
            // is subtracted again so the time stays in range. Below 0 it jumps to the last frame's
            // time when ready. isBehaviorReady is called only at these two boundaries.
            actor.animationFrame += dt;
            if (actor.animationFrame < 0) {
                if (actor.isBehaviorReady()) {
                    actor.animationFrame = lastFrame.time;
                } else {
                    actor.animationFrame += dt;
                }
            }

            if (lastFrame.time < actor.animationFrame) {
                if (actor.isBehaviorReady()) actor.animationFrame = 0;
                else actor.animationFrame -= dt;
            }

            // e.g. animationFrame 95 selects frame 3, whose time is 90.
            int frameIndex = actor.animationFrame / 30;
            actor.vertexBuffer = frames.get(frameIndex).matrices;
            // crossing into the second half of the animation
            int previousIndex = size / 2 > actor.lastFrame ? 0 : 1;
            int currentIndex = size / 2 > frameIndex ? 0 : 1;
            // With 34 frames the half is 17: lastFrame 16 and frameIndex 17 give 0 then 1, so
            // behaviorAction fires once per pass, while wrapping from 33 to 0 gives 1 then 0 and
            // fires nothing.
            if (previousIndex != currentIndex) {
                if(previousIndex==0) {
                    actor.behaviorAction();
                }
            }
            // step sounds
            if (record != null && record.mode > 0) {
                int currentMove;
                // The clip is split into record.mode equal steps; e.g. 34 frames with mode 2 give
                // maxEq 17, so frame 20 is step 1. A sound plays when the step changes, or with
                // mode 1 when the frame index drops below lastFrame, that is on a wrap, and only
                // if record.looping.
                int maxEq = size / record.mode;
                if (maxEq > 0) {
                    currentMove = frameIndex / maxEq;
                }else{
                    currentMove = 1;
                }
                if (record.mode == 1 && frameIndex < actor.lastFrame) {
                    if(record.mode >= 1 && record.looping) SoundManager.playPositional(actor, record);
                    actor.moveStep = currentMove;
                } else if (actor.moveStep != currentMove) {
                    if(record.mode >= 1 && record.looping) SoundManager.playPositional(actor, record);
                    actor.moveStep = currentMove;
                }
            }
            // lastFrame keeps this frame index for the next call's half and sound tests.
            actor.lastFrame = frameIndex;
            // Returns the clip length in ms, e.g. 990 for 34 frames.
            return lastFrame.time;
        } catch (Exception ex) {
            Log.e("MY_ERROR", "onTick: ", ex);
            return dt;
        }
    }

    @Override
    public final void onStart(Actor actor) {
        // Starts at frame 10 when there are more than 10 frames, otherwise at frame 0 after
        // calling isBehaviorReady(). behaviorAction fires at once only when size / 2 equals 10,
        // that is for 20 or 21 frames.
        try {
            final ArrayList<Frame> frames = animaFrames.get(actor.animationId);
            int size = frames.size();
            if (10 < size) {
                actor.lastFrame = 10;
            } else {
                actor.lastFrame = 0;
                actor.isBehaviorReady();
            }

            actor.vertexBuffer = frames.get(actor.lastFrame).matrices;
            int currentIndex = size / 2 == 10 ? 1 : 0;
            if (currentIndex != 0) {
                actor.behaviorAction();
            }
        } catch (Exception ex) {
            Log.e("MY_ERROR", "onTick: ", ex.fillInStackTrace());
        }
    }

    @Override
    public final void onUpdate(Actor actor, float updateSeconds) {
        try {
            // An animationId past the frame lists falls back to 0.
            if (actor.animationId >= animaFrames.size()) {
                actor.animationId = 0;
            }
            final ArrayList<Frame> frames = animaFrames.get(actor.animationId);
            // updateSeconds is used as a 0-to-1 fraction of the clip, and a negative value counts
            // from the end: -0.25 becomes 0.75, which with 34 frames gives index 25, time 750. A
            // fraction of 1 or more indexes past the list, and the exception is logged.
            if (updateSeconds < 0) {
                updateSeconds = 1 + updateSeconds;
            }
            int frameIndex = (int) (frames.size() * updateSeconds);
            Frame frame = frames.get(frameIndex);

            actor.animationFrame = frame.time;
            actor.vertexBuffer = frame.matrices;
            // Half crossings count in both directions: entering the second half fires
            // behaviorAction, and returning to the first half calls isBehaviorReady.
            int previousIndex = frames.size() / 2 > actor.lastFrame ? 0 : 1;
            int next_IDFr = actor.animationFrame / 30;
            int currentIndex = frames.size() / 2 > next_IDFr ? 0 : 1;

            if (previousIndex != currentIndex) {
                if (previousIndex == 0) {
                    actor.behaviorAction();
                } else if (previousIndex == 1) {
                    actor.isBehaviorReady();
                }
            }
            actor.lastFrame = next_IDFr;
        } catch (Exception ex) {
            Log.e("MY_ERROR", "setAnimaFrame_Absolute: ", ex.fillInStackTrace());
        }
    }

    @Override
    public final String getSoundName(Actor actor) {
        // Moves the actor to the next animation, wrapping to 0 after the last one, e.g. with 3
        // animations id 2 goes to 0. It then returns a label for the new id, or "--" when there is
        // no model or animation list.
        if (model != null && model.animations != null) {
            final int size = model.animations.size();
            final int slot = actor.animationId + 1;
            if (size <= slot) {
                actor.setAnimation(0);
            } else {
                actor.setAnimation(slot);
            }
            return "ID=" + actor.animationId + ", name: " + model.animations.get(actor.animationId).name;
        } else {
            return "--";
        }
    }

    /**
     * Builds modelMatrix as actor.transform rotated by actor.angle degrees about Y and scaled
     * uniformly by actor.scale. It then sets the translation to position and passes the matrix
     * with the other two to uploadMvpMatrix for the given uniform location. Callers fill the last
     * two slots differently: drawShadow passes depthMVP and the identity.
     */
    public final void updateMatrices(int location, Actor actor, float[] position, float[] viewMatrix,
                                     float[] projectionMatrix) {
        Matrix.setIdentityM(modelMatrix, 0);
        // Multiplying by the identity copies actor.transform into modelMatrix before the rotation
        // and scale are applied on the right.
        Matrix.multiplyMM(modelMatrix, 0, actor.transform, 0, GeometryUtils.IDENTITY_MATRIX, 0);
        Matrix.rotateM(modelMatrix, 0, actor.angle, 0.0f, 1.0f, 0.0f);
        float scaleFactor = actor.scale;
        Matrix.scaleM(modelMatrix, 0, scaleFactor, scaleFactor, scaleFactor);
        // The translation from actor.transform is replaced by position, so only its rotation and
        // scale are kept.
        modelMatrix[12] = position[0];
        modelMatrix[13] = position[1];
        modelMatrix[14] = position[2];
        RenderState.uploadMvpMatrix(location, modelMatrix, viewMatrix, projectionMatrix);
    }
}
