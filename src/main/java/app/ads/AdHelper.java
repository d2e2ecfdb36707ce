/*
 * Collects unrelated helpers that share only this class. The scene helpers change the vertex lists
 * of Scene, Face and Vertex objects in place: clearEmptyObjects calls pruneFaces, rotateAroundAxis
 * picks a plane for rotateVertices, and selectFaces applies setFaceSelected to each face. Other
 * helpers read and write whole files and cache the chosen custom-tabs package in a static field.
 * They also parse SEI payloads into caption samples through writeCaptionData, rank codecs, and
 * check the APK signer digest. The instance methods log ad signals and release ad objects for the
 * interfaces the class implements.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.io.CloseHelper;
import app.scene.FaceVertices;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.text.TextCharsets;

public class AdHelper implements ResourceReleaser, AdSignalLogger, CodecScorer {
    public static final TaskRunner taskRunner = new TaskRunner(2);
    public static final SimpleExecutor executor = new SimpleExecutor(1);
    public static final AdHelper INSTANCE = new AdHelper();
    public static final AdHelper ALT_INSTANCE = new AdHelper();
    public static final AdHelper OTHER_INSTANCE = new AdHelper();
    /**
     * SHA-256 digests that verifySignature compares against the signer certificate; the test
     * digest counts only when Build.TYPE is not user.
     */
    public static final byte[] releaseSignatureHash = {};
    public static final byte[] testSignatureHash = {};
    public static boolean enabled = false;
    public static float defaultScale = 7.0f;
    public static int defaultLimit = 999;
    /**
     * Cached result of getCustomTabsPackage; a non-null value is returned without any package
     * query, while null makes the next call resolve again.
     */
    public static String customTabsPackage = null;

    /**
     * Treats the first six vertices as references and scans the rest as consecutive triples. A
     * triple is collected when its first, second or third vertex shares a position with reference
     * 0, 1 or 2, or with reference 3, 4 or 5, and its vertices are then removed from the list.
     * Lists of six or fewer vertices are left unchanged.
     */
    public static void pruneFaces(ArrayList<Vertex> arrayList) {
        boolean z;
        if (arrayList.size() <= 6) {
            return;
        }
        Vertex vertex = arrayList.get(0);
        Vertex vertex2 = arrayList.get(1);
        Vertex vertex3 = arrayList.get(2);
        Vertex vertex4 = arrayList.get(3);
        Vertex vertex5 = arrayList.get(4);
        Vertex vertex6 = arrayList.get(5);
        ArrayList<FaceVertices> arrayList2 = new ArrayList<>();
        // The i + 3 <= size test drops a trailing partial triple: with 10 vertices only indices 6
        // to 8 form a triple and index 9 is never inspected.
        for (int i = 6; i < arrayList.size() && i + 3 <= arrayList.size(); i += 3) {
            FaceVertices faceVertices = new FaceVertices(arrayList.get(i), arrayList.get(i + 1), arrayList.get(i + 2));
            // Equivalent to: A matches reference 0, or B matches reference 1, or C matches
            // reference 2.
            if (!Vertex.samePosition(faceVertices.vertexA, vertex) && !Vertex.samePosition(faceVertices.vertexB, vertex2)) {
                z = Vertex.samePosition(faceVertices.vertexC, vertex3);
            } else {
                z = true;
            }
            if (z) {
                arrayList2.add(faceVertices);
            }
            // A triple that passes both tests appears twice in the collected list.
            if (Vertex.samePosition(faceVertices.vertexA, vertex4) || Vertex.samePosition(faceVertices.vertexB, vertex5) || Vertex.samePosition(faceVertices.vertexC, vertex6)) {
                arrayList2.add(faceVertices);
            }
        }
        // Removal waits until the scan ends so the loop's indices stay valid; List.remove(Object)
        // drops the first element equal to each vertex.
        for (FaceVertices faceVertices2 : arrayList2) {
            arrayList.remove(faceVertices2.vertexA);
            arrayList.remove(faceVertices2.vertexB);
            arrayList.remove(faceVertices2.vertexC);
        }
    }

    /**
     * Walks objects from last to first so removing one does not shift those not yet visited.
     * Returns null when nothing was removed, otherwise a summary such as Clear Obj=1 face=3.
     */
    public static String clearEmptyObjects(Scene scene) {
        int size = scene.objects.size() - 1;
        int i = 0;
        int i2 = 0;
        while (size >= 0) {
            SceneObject2 sceneObject = scene.objects.get(size);
            ArrayList<Face> faces = sceneObject.faces;
            int size2 = sceneObject.faces.size();
            Iterator<Face> it = faces.iterator();
            while (it.hasNext()) {
                Face next = it.next();
                // Pruning runs before the empty-face pass, so that pass sees the already pruned
                // vertex lists.
                if (next.dots.size() > 6) {
                    ArrayList<Vertex> dots = next.dots;
                    if (dots.size() > 6) {
                        pruneFaces(dots);
                    }
                }
            }
            // Counts down from the face count taken before pruning. Pruning changes only vertex
            // lists, so the count still matches, and the backward order keeps removals from
            // skipping faces.
            while (true) {
                size2--;
                if (size2 < 0) {
                    break;
                }
                Face next2 = sceneObject.faces.get(size2);
                if (next2.dots.size() == 0) {
                    sceneObject.faces.remove(next2);
                    i2++;
                }
            }
            // An object left with no faces, including one that had none at the start, is removed
            // and counted.
            if (sceneObject.faces.size() == 0) {
                scene.objects.remove(sceneObject);
                i++;
            }
            size--;
        }
        if (i == 0 && i2 == 0) {
            return null;
        }
        return "Clear Obj=" + i + " face=" + i2;
    }

    public static void resetFaces(Scene scene) {
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (it.hasNext()) {
            Iterator<Face> it2 = it.next().faces.iterator();
            while (it2.hasNext()) {
                it2.next().updateNormalMode();
            }
        }
    }

    /**
     * Returns ten floats: min x, y, z, max x, y, z, the midpoint on each axis, and the face count
     * as a float; returns null when there are no faces. Example: one face with vertices (0,0,0)
     * and (2,4,6) gives 0,0,0, 2,4,6, 1,2,3, 1.
     */
    public static float[] computeBounds(ArrayList<SceneObject2> arrayList) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        // -3.4028235E38f is the negative of Float.MAX_VALUE, so any real coordinate replaces it.
        float[] max = {-3.4028235E38f, -3.4028235E38f, -3.4028235E38f};
        int i = 0;
        Iterator<SceneObject2> it = arrayList.iterator();
        while (it.hasNext()) {
            Iterator<Face> it2 = it.next().faces.iterator();
            while (it2.hasNext()) {
                // Counts faces, not vertices. Empty faces still count, and when every face is
                // empty the bounds stay at these extremes.
                i++;
                Iterator<Vertex> it3 = it2.next().dots.iterator();
                while (it3.hasNext()) {
                    Vertex next = it3.next();
                    if (next.position[0] < min[0]) {
                        min[0] = next.position[0];
                    }
                    if (next.position[1] < min[1]) {
                        min[1] = next.position[1];
                    }
                    if (next.position[2] < min[2]) {
                        min[2] = next.position[2];
                    }
                    if (next.position[0] > max[0]) {
                        max[0] = next.position[0];
                    }
                    if (next.position[1] > max[1]) {
                        max[1] = next.position[1];
                    }
                    if (next.position[2] > max[2]) {
                        max[2] = next.position[2];
                    }
                }
            }
        }
        if (i == 0) {
            return null;
        }
        return new float[]{min[0], min[1], min[2], max[0], max[1], max[2], (max[0] + min[0]) * 0.5f, (max[1] + min[1]) * 0.5f, (max[2] + min[2]) * 0.5f, i};
    }

    /**
     * Maps an axis index to the plane rotated around it: 0 turns y and z, 1 turns z and x, 2 turns
     * x and y, and any other index does nothing. A NullPointerException is printed and swallowed,
     * so vertices handled before it stay changed.
     */
    public static void rotateAroundAxis(Scene scene, int i, float f, SceneObject sceneObject, ArrayList<Vertex> arrayList, ArrayList<SceneObject> arrayList2) {
        try {
            if (i == 0) {
                rotateVertices(scene, f, 1, 2, arrayList, sceneObject, arrayList2);
            } else if (i == 1) {
                rotateVertices(scene, f, 2, 0, arrayList, sceneObject, arrayList2);
            } else if (i == 2) {
                rotateVertices(scene, f, 0, 1, arrayList, sceneObject, arrayList2);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the same value to markDirty on every vertex of the face.
     */
    public static void setFaceSelected(Face face, int i) {
        for (Vertex vertex : face.dots) {
            vertex.markDirty(i);
        }
    }

    /**
     * Rotates each listed vertex position by f degrees about the object's position in the plane of
     * axes i and i2. Each normal is rotated with the same matrix, and the same pivot and matrix
     * then go to each extra object through accumulateVertex.
     */
    public static void rotateVertices(Scene scene, float f, int i, int i2, ArrayList<Vertex> arrayList, SceneObject sceneObject, ArrayList<SceneObject> arrayList2) {
        // A zero or infinite angle returns at once and leaves vertices and objects untouched.
        if (f == 0.0f || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY) {
            return;
        }
        float[] pivot = sceneObject.position;
        // Stored as cos, sin, -sin, cos; at 90 degrees this is about 0, 1, -1, 0.
        float[] rotation = {(float) Math.cos(Math.toRadians(f)), (float) Math.sin(Math.toRadians(f)), (float) (Math.sin(Math.toRadians(f)) * (-1.0d)), (float) Math.cos(Math.toRadians(f))};
        for (Vertex vertex : arrayList) {
            GeometryUtils.rotatePoint2D(vertex.position, pivot, i, i2, rotation);
            Vertex.setAxis(vertex, i, vertex.position[i]);
            Vertex.setAxis(vertex, i2, vertex.position[i2]);
            float[] alt = vertex.normal;
            // Computes n_i*cos - n_i2*sin and n_i*sin + n_i2*cos before writing either, so the
            // second uses the old first component; at 90 degrees a normal (1,0) in the plane
            // becomes (0,1).
            float f2 = (alt[i] * rotation[0]) + (alt[i2] * rotation[2]);
            // Also overwrites the static GeometryUtils result fields, which other readers of those
            // fields will see.
            GeometryUtils.resultX = f2;
            float f3 = (alt[i] * rotation[1]) + (alt[i2] * rotation[3]);
            GeometryUtils.resultY = f3;
            alt[i] = f2;
            alt[i2] = f3;
            Vertex.setNormal(vertex, alt);
        }
        for (SceneObject other : arrayList2) {
            other.accumulateVertex(scene, pivot, i, i2, rotation);
        }
    }

    /**
     * Collects objects whose nameIndex is 2 before changing anything. Each of their vertices is
     * made relative to the object's position with subtractInto, scaled, then moved back with
     * addVectors. Only an offset whose y magnitude exceeds 0.45 is scaled, y by 0.1 and x and z by
     * 1: a y offset of 1.0 becomes 0.1, while 0.3 is left unchanged.
     */
    public static void adjustPlanes(Scene scene) {
        ArrayList<SceneObject2> arrayList = new ArrayList<>();
        int size = scene.objects.size();
        for (int i = 0; i < size; i++) {
            SceneObject2 sceneObject = scene.objects.get(i);
            if (sceneObject.nameIndex == 2) {
                arrayList.add(sceneObject);
            }
        }
        float[] scale = {1.0f, 0.1f, 1.0f};
        Iterator<SceneObject2> it = arrayList.iterator();
        while (it.hasNext()) {
            SceneObject2 next = it.next();
            Iterator<Face> it2 = next.faces.iterator();
            while (it2.hasNext()) {
                Iterator<Vertex> it3 = it2.next().dots.iterator();
                while (it3.hasNext()) {
                    Vertex next2 = it3.next();
                    GeometryUtils.subtractInto(next2.position, next.position, next2.position);
                    if (Math.abs(next2.position[1]) > 0.45f) {
                        float[] coords = next2.position;
                        coords[0] = coords[0] * scale[0];
                        coords[1] = coords[1] * scale[1];
                        coords[2] = coords[2] * scale[2];
                    }
                    GeometryUtils.addVectors(next2.position, next.position, next2.position);
                }
            }
        }
    }

    /**
     * An exception stops the loop and is reported under the MY_ERROR_FScene tag, so faces after
     * the failing one are not marked.
     */
    public static void selectFaces(ArrayList<Face> arrayList, int i) {
        try {
            Iterator<Face> it = arrayList.iterator();
            while (it.hasNext()) {
                setFaceSelected(it.next(), i);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder("selectFaces: "), "MY_ERROR_FScene");
        }
    }

    /**
     * Reads the whole file in the TextCharsets.DEFAULT charset, 8192 characters at a time. The
     * reader is closed on both paths through closeFinally, which receives the pending throwable on
     * failure. Every throwable, IOException included, then leaves through sneakyThrow even though
     * none is declared.
     */
    public static String readText(File file) {
        try {
            Charset charset = TextCharsets.DEFAULT;
            FileInputStream stream = new FileInputStream(file);
            Reader reader = new InputStreamReader(stream, charset);
            String text;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];
                for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                    writer.write(buffer, 0, read);
                }
                text = writer.toString();
            } catch (Throwable e) {
                CloseHelper.closeFinally(reader, e);
                throw e;
            }
            CloseHelper.closeFinally(reader, null);
            return text;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns 1 for no vertices, 2 for one or two, 3 when the first three vertices agree on at
     * least two coordinates, and 0 otherwise; later vertices are never examined. Example: (0,0,0),
     * (0,0,5) and (0,0,9) agree on x and y, so the count is 2 and the result is 3.
     */
    public static int classifyFace(Face face) {
        int i;
        if (face.dots.size() == 0) {
            return 1;
        }
        if (face.dots.size() < 3) {
            return 2;
        }
        if (Vertex.sameCoord(face.dots.get(0), face.dots.get(1), 0) && Vertex.sameCoord(face.dots.get(0), face.dots.get(2), 0)) {
            i = 1;
        } else {
            i = 0;
        }
        if (Vertex.sameCoord(face.dots.get(0), face.dots.get(1), 1) && Vertex.sameCoord(face.dots.get(0), face.dots.get(2), 1)) {
            i++;
        }
        if (Vertex.sameCoord(face.dots.get(0), face.dots.get(1), 2) && Vertex.sameCoord(face.dots.get(0), face.dots.get(2), 2)) {
            i++;
        }
        if (i > 1) {
            return 3;
        }
        return 0;
    }

    /**
     * Candidates are packages that handle a web VIEW intent and also resolve the custom-tabs
     * service action. No candidate gives null and one gives that package. With several, the
     * default handler wins when no specialized handler exists; otherwise a fixed list of package
     * names is tried in order.
     */
    public static String getCustomTabsPackage(Context context) {
        String str = customTabsPackage;
        if (str != null) {
            return str;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        ResolveInfo defaultHandler = packageManager.resolveActivity(intent, 0);
        String defaultPackage = defaultHandler != null ? defaultHandler.activityInfo.packageName : null;
        List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent, 0);
        ArrayList<String> arrayList = new ArrayList<>();
        for (ResolveInfo resolveInfo : handlers) {
            Intent intent2 = new Intent();
            intent2.setAction("android.support.customtabs.action.CustomTabsService");
            intent2.setPackage(resolveInfo.activityInfo.packageName);
            if (packageManager.resolveService(intent2, 0) != null) {
                arrayList.add(resolveInfo.activityInfo.packageName);
            }
        }
        if (arrayList.isEmpty()) {
            customTabsPackage = null;
        } else if (arrayList.size() == 1) {
            customTabsPackage = arrayList.get(0);
        } else {
            if (!TextUtils.isEmpty(defaultPackage)) {
                // A default browser with specialized URL handlers is not used directly.
                boolean hasSpecializedHandler = false;
                try {
                    // Flag 64 is PackageManager.GET_RESOLVED_FILTER, which fills
                    // ResolveInfo.filter; a filter with both a data authority and a data path
                    // counts as a specialized handler.
                    List<ResolveInfo> specialized = context.getPackageManager().queryIntentActivities(intent, 64);
                    if (specialized != null && specialized.size() != 0) {
                        for (ResolveInfo info : specialized) {
                            IntentFilter filter = info.filter;
                            if (filter != null && filter.countDataAuthorities() != 0
                                    && filter.countDataPaths() != 0 && info.activityInfo != null) {
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // A runtime failure here is logged and treated as no specialized handler.
                    Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                }
                if (!hasSpecializedHandler && arrayList.contains(defaultPackage)) {
                    customTabsPackage = defaultPackage;
                    return customTabsPackage;
                }
            }
            // Reached when the default handler is not used; if none of the listed names is a
            // candidate, the cached value is left unchanged.
            if (!arrayList.contains("com.android.chrome")) {
                if (arrayList.contains("com.chrome.beta")) {
                    customTabsPackage = "com.chrome.beta";
                } else if (arrayList.contains("com.chrome.dev")) {
                    customTabsPackage = "com.chrome.dev";
                } else if (arrayList.contains("com.google.android.apps.chrome")) {
                    customTabsPackage = "com.google.android.apps.chrome";
                }
            } else {
                customTabsPackage = "com.android.chrome";
            }
        }
        return customTabsPackage;
    }

    /**
     * Parses SEI messages while more than one byte remains, so a single trailing byte is never
     * read. After each message the position jumps to the payload end, however much of the payload
     * was read.
     */
    public static void parseSeiNalUnits(long timeUs, ByteReader reader, SampleSink[] outputs) {
        int nextPosition;
        while (reader.limit - reader.position > 1) {
            int payloadSize = 0;
            int payloadType = 0;
            // Type and size are sums of bytes in which 255 means another byte follows, so 255 then
            // 10 gives 265; running out of bytes yields -1.
            do {
                if (reader.limit - reader.position != 0) {
                    int value = reader.readUnsignedByte();
                    payloadType += value;
                    if (value != 255) {
                        break;
                    }
                } else {
                    payloadType = -1;
                    break;
                }
            } while (true);
            do {
                if (reader.limit - reader.position != 0) {
                    int value = reader.readUnsignedByte();
                    payloadSize += value;
                    if (value != 255) {
                        break;
                    }
                } else {
                    payloadSize = -1;
                    break;
                }
            } while (true);
            int payloadStart = reader.position;
            int payloadEnd = payloadStart + payloadSize;
            // A missing size, or one that runs past the limit, moves the reader to the limit and
            // ends the outer loop.
            if (payloadSize == -1 || payloadSize > reader.limit - payloadStart) {
                Log.w("", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = reader.limit;
            } else {
                // Only type 4 payloads of at least eight bytes are inspected, and their header
                // fields must equal fixed constants.
                if (payloadType == 4 && payloadSize >= 8) {
                    int countryCode = reader.readUnsignedByte();
                    int providerCode = reader.readUnsignedShort();
                    // The 32-bit identifier is read and checked only for provider 49; provider 47
                    // instead skips one extra byte before the check.
                    int userIdentifier = providerCode == 49 ? reader.readInt() : 0;
                    int userDataTypeCode = reader.readUnsignedByte();
                    if (providerCode == 47) {
                        reader.skipBytes(1);
                        providerCode = 47;
                    }
                    boolean z = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3;
                    if (providerCode == 49) {
                        z &= userIdentifier == 1195456820;
                    }
                    if (z) {
                        writeCaptionData(timeUs, reader, outputs);
                    }
                }
                nextPosition = payloadEnd;
            }
            // Setting the position from payloadEnd discards however far writeCaptionData moved the
            // reader.
            reader.setPosition(nextPosition);
        }
    }

    // Copies the caption triplets that follow the header to every output.
    public static void writeCaptionData(long timeUs, ByteReader reader, SampleSink[] outputs) {
        int header = reader.readUnsignedByte();
        if ((header & 0x40) != 0) {
            reader.skipBytes(1);
            // The low five header bits count three-byte entries: a header of 0x45 has bit 0x40 set
            // and gives 5 * 3 = 15 bytes. Without bit 0x40 nothing is written.
            int sampleLength = (header & 0x1f) * 3;
            int sampleStart = reader.position;
            for (SampleSink output : outputs) {
                // Rewinding before each write makes every output start from the same first caption
                // byte.
                reader.setPosition(sampleStart);
                output.writeData(reader, sampleLength);
                // When timeUs equals this sentinel, only the data is written, without sample
                // metadata.
                if (timeUs != -9223372036854775807L) {
                    output.writeMetadata(timeUs, 1, sampleLength, 0, null);
                }
            }
        }
    }

    /**
     * Names starting with OMX.google or c2.android get 1. On SDK 26 and above every other codec
     * gets 0; below 26 the one named raw decoder gets -1 and the rest 0.
     */
    @Override
    public int getCodecPriority(Object o) {
        CodecInfo codecInfo = (CodecInfo) o;
        Pattern pattern = CodecUtils.PATTERN;
        String str = codecInfo.name;
        if (str.startsWith("OMX.google") || str.startsWith("c2.android")) {
            return 1;
        }
        if (PlatformInfo.SDK_INT >= 26) {
            return 0;
        }
        return !str.equals("OMX.MTK.AUDIO.DECODER.RAW") ? 0 : -1;
    }

    /**
     * An ItemEditor failure is wrapped with the not-signed message, and I/O or runtime failures
     * with the verify message. Any signer count other than one is rejected. The SHA-256 of the
     * first signer's first certificate must then equal the release digest, or, on non-user builds,
     * the test digest.
     */
    public boolean verifySignature(File file) throws GeneralSecurityException {
        X509Certificate[][] certificates;
        boolean matchesTestHash;
        boolean z = false;
        String absolutePath = file.getAbsolutePath();
        try {
            certificates = EditAction.readSignerCertificates(absolutePath);
        } catch (ItemEditor e) {
            throw new GeneralSecurityException("Package is not signed", e);
        } catch (IOException | RuntimeException e2) {
            throw new GeneralSecurityException("Failed to verify signatures", e2);
        }
        if (certificates.length != 1) {
            throw new GeneralSecurityException("APK has more than one signature.");
        }
        Certificate certificate = certificates[0][0];
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
        if (Arrays.equals(releaseSignatureHash, digest)) {
            return true;
        }
        if (!"user".equals(Build.TYPE)) {
            matchesTestHash = Arrays.equals(testSignatureHash, digest);
        } else {
            matchesTestHash = false;
        }
        if (matchesTestHash) {
            z = true;
        }
        return z;
    }

    /**
     * Prints the signals as JSON indented by two spaces and returns the same object unchanged.
     */
    @Override
    public Object logAdSignals(Object obj) throws JSONException {
        JSONObject jsonObject = (JSONObject) obj;
        AdLog.debug("Ad request signals:");
        AdLog.debug(jsonObject.toString(2));
        return jsonObject;
    }

    /**
     * Expects an AdResource; any other type fails the cast.
     */
    @Override
    public void releaseResource(Object obj) {
        ((AdResource) obj).release();
    }

    /**
     * Writes the whole array, then closes through closeFinally, which receives the write failure,
     * if any, before it is rethrown.
     */
    public static final void writeBytes(File file, byte[] array) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(array);
        } catch (Throwable e) {
            CloseHelper.closeFinally(fileOutputStream, e);
            throw e;
        }
        CloseHelper.closeFinally(fileOutputStream, null);
    }

    /**
     * Retries compareAndSet while the field still holds the expected reference, treating that
     * failure as spurious. Returns true once the swap succeeds and false as soon as the field
     * holds another reference.
     */
    public static boolean compareAndSetOrRetry(AtomicReferenceFieldUpdater updater, Object obj, Object expected, Object update) {
        while (true) {
            boolean set;
            if (updater.compareAndSet(obj, expected, update)) {
                set = true;
            } else {
                if (updater.get(obj) == expected) {
                    continue;
                }
                set = false;
            }
            if (set) {
                return true;
            }
            if (updater.get(obj) != expected) {
                return false;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
