/*
 * Reads OBJ text from a char array into an ObjModel of vertices, texture coordinates, normals and
 * faces, then converts that model into a Scene of groups, objects and triangle faces. parseObj
 * points the static cursor fields source, sourceLength and position at the input, and readNumber,
 * readWord and readIndex all read and move that same cursor, so they only work during a parse and
 * two parses must not overlap. The current object name, group, material and i1/i2/i3 indices are
 * further static state that every face records as it is read. buildMesh then walks the faces in
 * order and calls assignFaceData to copy the referenced vertex, texture and normal values into
 * each scene face.
 */
package app.mesh3;

import android.util.Log;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.scene.ObjectGroup;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

public final class ObjParser {
    /**
     * Returns a new array on every call, so replacing indices with it never changes an array a
     * face already holds.
     */
    public static final int[] defaultIndices() {
        return new int[]{0, 1, 0};
    }

    /**
     * Also used for texture coordinates, where only x and y are filled and z stays 0.
     */
    public static final class Vec3 {
        public float x;
        public float y;
        public float z;
    }

    /**
     * Holds the numbers as written in the file; a slot stays 0 when the group omits it, e.g. 5//2
     * gives vertex 5, texture 0, normal 2.
     */
    public static final class FaceIndex {
        public int vertexIndex = 0;
        public int texIndex = 0;
        public int normalIndex = 0;
    }

    /**
     * cornerIndices is the indices array current when the face was read, and buildMesh copies its
     * three values onto the scene object; a material of MAT_NULL means no usemtl matched and the
     * caller's default is used.
     */
    public static final class ObjFace {
        public int id = 0;
        public String name = "";
        public String group = "";
        public Vector<FaceIndex> corners = new Vector<>();
        public int[] cornerIndices = defaultIndices();
        public SceneMesh material = SceneMesh.MAT_NULL;
    }

    /**
     * parseObj replaces materialLibs with the caller's list, which the mtllib case searches by
     * name.
     */
    public static final class ObjModel {
        public Vector<Vec3> vertices = new Vector<>();
        public Vector<Vec3> texCoords = new Vector<>();
        public Vector<Vec3> normals = new Vector<>();
        public Vector<String> libraryNames = new Vector<>();
        public Vector<ObjFace> faces = new Vector<>();
        public ArrayList<AppState> materialLibs = new ArrayList<>();
    }

    /**
     * Index of the next character in source; readWord can leave it on the last character of a
     * word, one before the terminator.
     */
    public static int position;
    /**
     * Second character of a candidate command, kept between the command-detection steps.
     */
    public static char lastChar;
    public static char[] source;
    public static int sourceLength;
    public static String objectName;
    public static String groupName;
    /**
     * Counts faces kept in the current parse and gives each its id, starting at 1.
     */
    public static int faceCount;
    /**
     * Three values set by i1, i2 and i3 lines; faces take this array by reference, and each parsed
     * corner replaces it with a fresh default, so the values reach only the next face.
     */
    public static int[] indices;
    public static String token;
    /**
     * Changes only on v and f lines, which is how a run of vertices that follows faces is told
     * apart from more vertices of the same run.
     */
    public static String lastToken;
    public static SceneMesh currentMaterial;
    /**
     * Corner positions for the first triangle of a face; quadIndices gives the second triangle of
     * a quad, corners 2, 3 and 0.
     */
    public static int[] triangleIndices;
    public static int[] quadIndices;
    public static AppState currentMaterialLib;
    public static int nameCounter;

    static {
        // "#" marks that no o or g line has been seen yet; buildMesh starts its group tracking at
        // the same value.
        objectName = "#";
        groupName = "#";
        currentMaterial = SceneMesh.MAT_NULL;
        token = "";
        lastToken = "";
        currentMaterialLib = new AppState();
        nameCounter = 777;
        indices = defaultIndices();
        triangleIndices = new int[]{0, 1, 2};
        quadIndices = new int[]{2, 3, 0};
    }

    /**
     * Skips spaces, then takes the run of digits, '.', '-', 'E' and 'e' at the cursor and leaves
     * position on the first character after it; e.g. for "1.5 2" it returns "1.5" with position on
     * the space, which callers step over with position++. The text is not checked here, so
     * something like "1-2" reaches Float.parseFloat and throws NumberFormatException.
     */
    public static final String readNumber() {
        char[] chars = source;
        char ch = chars[position];
        while (position < sourceLength && ch == ' ') {
            position++;
            ch = chars[position];
        }
        int len = 0;
        char c;
        do {
            c = source[position++];
            len++;
            // At the end of the array the loop can't read a terminator, so a numeric last
            // character gets an extra increment that the shared step-back below cancels, keeping
            // it in the result.
            if (position >= sourceLength) {
                if (Character.isDigit(c) || c == '.' || c == '-' || c == 'E' || c == 'e') {
                    position++;
                    len++;
                }
                break;
            }
        } while (Character.isDigit(c) || c == '.' || c == '-' || c == 'E' || c == 'e');
        // The loop always reads one character past the number; stepping back excludes it, e.g.
        // reading "1.5" and a space ends with len 4, trimmed to 3.
        position--;
        len--;
        char[] out = new char[len];
        for (int i = 0; i < len; i++) {
            out[i] = source[(position - len) + i];
        }
        return new String(out);
    }

    /**
     * Stores the next word as an integer in indices[idx]; a missing or non-numeric word stores 0.
     */
    public static final void readIndex(int idx) {
        try {
            String word = readWord("");
            indices[idx] = Integer.parseInt(word);
        } catch (Exception ex) {
            indices[idx] = 0;
        }
    }

    /**
     * Builds the word one character per recursive call, starting from the given prefix, and
     * returns it at the end of the array or at '#', a line break or a space.
     */
    public static final String readWord(String word) {
        if (position >= sourceLength) return word;
        String ch = Character.toString(source[position]);
        // Leading spaces are skipped only while nothing has been collected; tabs are not treated
        // as separators.
        if (word.length() < 1 && ch.equals(" ")) {
            position++;
            return readWord("");
        }
        // Stepping back leaves position on the last character taken, and the main loop's next pass
        // steps forward onto the terminator; for an empty word it lands one before the current
        // character.
        if (ch.equals("#") || ch.equals("\n") || ch.equals("\r") || ch.equals(" ")) {
            position--;
            return word;
        }
        position++;
        return readWord(word + ch);
    }

    /**
     * Each pass of the loop reports progress, checks whether a command starts at the cursor, and
     * either runs its handler or moves one character on. Handlers leave the cursor inside or just
     * after their line, and the rest of the line is passed over a character at a time because
     * commands are recognised only at a line start.
     */
    public static final ObjModel parseObj(char[] objData, ArrayList<AppState> materialLibs, Runnable progressCallback) {
        ObjModel model = new ObjModel();
        // The caller's list becomes the model's list.
        model.materialLibs = materialLibs;
        model.vertices.clear();
        model.texCoords.clear();
        model.normals.clear();
        model.faces.clear();
        faceCount = 0;
        groupName = "#";
        objectName = "#";
        currentMaterial = SceneMesh.MAT_NULL;
        lastToken = "";
        currentMaterialLib = new AppState();
        indices = defaultIndices();

        source = objData;
        sourceLength = objData.length;
        position = 0;

        do {
            // Progress is the fraction of characters passed, scaled so it stays under 0.99; e.g.
            // position 500 of 1000 gives 0.495.
            RenderState.progressStage = 2;
            RenderState.progress = (position * 0.99f) / sourceLength;
            if (progressCallback != null) progressCallback.run();
            // Timing slots used below: 0 detection, 1 v, 2 o, 3 g, 4 f, 5 vt, 6 vn; their totals
            // are logged and cleared after the loop.
            aMain.markStart();

            // Detect the command at the current position without moving it.
            String nextToken = "";
            int scan = position;
            // Commands count only at the start of a line, after optional indentation.
            int back = position - 1;
            while (back >= 0 && (source[back] == ' ' || source[back] == '\t')) back--;
            if (scan < sourceLength && (back < 0 || source[back] == '\n' || source[back] == '\r')) {
                char ch = source[scan];
                // One-letter commands need a space as the second character; i followed by a space
                // matches none of them and is skipped.
                if (ch == 'v' || ch == 'o' || ch == 'g' || ch == 'f' || ch == 'i') {
                    scan++;
                    if (scan < sourceLength) {
                        lastChar = source[scan];
                        if (lastChar == ' ') {
                            if (ch == 'v') nextToken = "v ";
                            else if (ch == 'f') nextToken = "f ";
                            else if (ch == 'o') nextToken = "o ";
                            else if (ch == 'g') nextToken = "g ";
                        } else {
                            // Two-letter commands are kept only if they are in the list below,
                            // e.g. vt followed by a space gives "vt ", while vp gives nothing.
                            String s = Character.toString(ch);
                            int thirdIndex = scan + 1;
                            char c2 = thirdIndex < sourceLength ? source[thirdIndex] : '\0';
                            if (c2 == ' ' && thirdIndex < sourceLength) {
                                nextToken = s + Character.toString(lastChar) + c2;
                                if (!nextToken.equals("vt ") && !nextToken.equals("vn ") && !nextToken.equals("im ") && !nextToken.equals("ii ") && !nextToken.equals("i1 ") && !nextToken.equals("i2 ") && !nextToken.equals("i3 ")) {
                                    nextToken = "";
                                }
                            }
                        }
                    }
                } else if (ch == 'm') {
                    // Requires at least one character after the keyword's space, so an mtllib with
                    // nothing following at the very end is not recognised; usemtl below uses the
                    // same test.
                    if (scan + 7 < sourceLength
                            && source[scan + 1] == 't'
                            && source[scan + 2] == 'l'
                            && source[scan + 3] == 'l'
                            && source[scan + 4] == 'i'
                            && source[scan + 5] == 'b') {
                        scan += 6;
                        if (source[scan] == ' ') nextToken = "mtllib ";
                    }
                } else if (ch == 'u') {
                    if (scan + 7 < sourceLength
                            && source[scan + 1] == 's'
                            && source[scan + 2] == 'e'
                            && source[scan + 3] == 'm'
                            && source[scan + 4] == 't'
                            && source[scan + 5] == 'l') {
                        scan += 6;
                        if (source[scan] == ' ') nextToken = "usemtl ";
                    }
                }
            }

            token = nextToken;
            aMain.accumulateTiming(0);

            if (token.length() > 0) {
                // Moves the cursor past the command and its space, e.g. by 7 for mtllib.
                int wordIndex = position;
                position = wordIndex + token.length();
                String cmd = token;
                switch (cmd) {
                    case "v ":
                        aMain.markStart();
                        // Vertices following another command start a new auto-named object.
                        if (!token.equals(lastToken)) {
                            // Names are decimal strings drawn from nameCounter, 777 for the first
                            // one since class load.
                            objectName = "" + (nameCounter++);
                            lastToken = token;
                        }
                        Vec3 vert = new Vec3();
                        model.vertices.add(vert);
                        // The vertex is added before its numbers are read, so a malformed line
                        // still adds one with the unread fields left 0, keeping later vertex
                        // numbers in step; vt and vn below add only after every number parses.
                        try {
                            vert.x = Float.parseFloat(readNumber());
                            // Steps over the separator readNumber stopped on.
                            position++;
                            vert.y = Float.parseFloat(readNumber());
                            position++;
                            vert.z = Float.parseFloat(readNumber());
                        } catch (NumberFormatException ex) {
                            Log.e("MLError execVERTEX", ex.toString());
                        }
                        aMain.accumulateTiming(1);
                        break;
                    case "vt ":
                        aMain.markStart();
                        // Only u and v are read; any third value on the line is passed over by the
                        // main loop.
                        Vec3 uv = new Vec3();
                        try {
                            uv.x = Float.parseFloat(readNumber());
                            position++;
                            uv.y = Float.parseFloat(readNumber());
                            model.texCoords.add(uv);
                        } catch (NumberFormatException ex) {
                            Log.e("MLError execTEXTURE", ex.toString());
                        }
                        aMain.accumulateTiming(5);
                        break;
                    case "vn ":
                        aMain.markStart();
                        Vec3 normal = new Vec3();
                        try {
                            normal.x = Float.parseFloat(readNumber());
                            position++;
                            normal.y = Float.parseFloat(readNumber());
                            position++;
                            normal.z = Float.parseFloat(readNumber());
                            model.normals.add(normal);
                        } catch (NumberFormatException ex) {
                            Log.e("MLError execNORMAL", ex.toString());
                        }
                        aMain.accumulateTiming(6);
                        break;
                    case "f ":
                        aMain.markStart();
                        if (!token.equals(lastToken)) lastToken = token;
                        // Steps back onto the space after f so the scan starts there; the scan
                        // takes the run of digits, spaces and slashes, e.g. " 1/2/3 4/5/6 7/8/9"
                        // from a line ending in a newline.
                        position--;
                        char fc;
                        int faceLen = 0;
                        do {
                            fc = source[position++];
                            faceLen++;
                        } while (position < sourceLength && (Character.isDigit(fc) || fc == ' ' || fc == '/'));
                        // The last character read is given back unless it is a digit, space or
                        // slash, which only happens when the array ran out mid-run.
                        if (!(Character.isDigit(fc) || fc == ' ' || fc == '/')) {
                            position--;
                            faceLen--;
                        }
                        char[] faceBuf = new char[faceLen];
                        for (int i = 0; i < faceLen; i++) faceBuf[i] = source[(position - faceLen) + i];
                        String faceText = new String(faceBuf);
                        // Runs shorter than six characters are dropped without counting a face; "
                        // 1 2 3" is exactly six and kept.
                        if (faceText.length() < 6) {
                            aMain.accumulateTiming(4);
                            break;
                        }
                        faceCount++;
                        // A trailing space terminates the last index group.
                        String faceLine = faceText + " ";
                        ObjFace face = new ObjFace();
                        face.group = groupName;
                        face.name = objectName;
                        face.id = faceCount;
                        // Shares the current indices array, so the face keeps the i1/i2/i3 values
                        // read before it.
                        face.cornerIndices = indices;
                        face.material = currentMaterial;
                        model.faces.add(face);
                        FaceIndex entry = new FaceIndex();
                        int faceTokenLen = faceLine.length();
                        int digitCounter = 0;
                        String numBuf = "";
                        // Each group is "v", "v/t", "v//n" or "v/t/n"; slashes select the slot.
                        for (int k = 0; k < faceTokenLen; k++) {
                            char ch2 = faceLine.charAt(k);
                            String s2 = Character.toString(ch2);
                            // Worked example for "5/2/7 ": 5 is stored as vertex at the first
                            // slash, 2 as texture at the second, 7 as normal at the space, which
                            // also adds the corner; for "5//7 " the second slash finds an empty
                            // buffer and only moves on to the normal slot.
                            if (Character.isDigit(ch2)) {
                                numBuf = numBuf + s2;
                            } else {
                                if ((ch2 == ' ' || ch2 == '/') && numBuf.length() > 0) {
                                    if (digitCounter == 0) entry.vertexIndex = Integer.parseInt(numBuf);
                                    else if (digitCounter == 1) entry.texIndex = Integer.parseInt(numBuf);
                                    else if (digitCounter == 2) entry.normalIndex = Integer.parseInt(numBuf);
                                    // Only a space ends a group, and only when a number precedes
                                    // it, so repeated spaces add no empty corners.
                                    if (ch2 == ' ') {
                                        face.corners.add(entry);
                                        entry = new FaceIndex();
                                        indices = defaultIndices();
                                        digitCounter = 0;
                                    }
                                    numBuf = "";
                                }
                                if (ch2 == '/') digitCounter++;
                            }
                        }
                        aMain.accumulateTiming(4);
                        break;
                    case "o ":
                        aMain.markStart();
                        objectName = readWord("");
                        if (objectName.equals("Куб.002")) Log.d("e", "e");
                        aMain.accumulateTiming(2);
                        break;
                    case "g ":
                        aMain.markStart();
                        groupName = readWord("");
                        aMain.accumulateTiming(3);
                        break;
                    case "mtllib ":
                        // Matches defaultName without regard to case; when nothing matches, the
                        // global AppState.instance is used.
                        String libName = readWord("");
                        AppState targetLib = AppState.instance;
                        for (AppState lib : model.materialLibs) {
                            if (lib.defaultName.equalsIgnoreCase(libName)) {
                                targetLib = lib;
                                break;
                            }
                        }
                        currentMaterialLib = targetLib;
                        break;
                    case "usemtl ":
                        // Looks the name up case-insensitively in the library chosen by the last
                        // mtllib; an unknown name gives MAT_NULL, which buildMesh swaps for its
                        // default material.
                        String matName = readWord("");
                        SceneMesh mat = SceneMesh.MAT_NULL;
                        for (Map.Entry<String, SceneMesh> entry2 : currentMaterialLib.entries.entrySet()) {
                            if (matName.equalsIgnoreCase(entry2.getKey())) {
                                mat = entry2.getValue();
                                break;
                            }
                        }
                        currentMaterial = mat;
                        break;
                    case "im ":
                        readWord("");
                        break;
                    case "ii ":
                        String idxStr = readWord("");
                        if (idxStr.length() > 0) {
                            try {
                                Integer.parseInt(idxStr);
                            } catch (NumberFormatException ex2) {
                                ex2.printStackTrace();
                            }
                        }
                        break;
                    // i1, i2 and i3 fill slots 0, 1 and 2 of indices.
                    case "i1 ":
                        readIndex(0);
                        break;
                    case "i2 ":
                        readIndex(1);
                        break;
                    case "i3 ":
                        readIndex(2);
                        break;
                    case "maplib ":
                        String mapLibName;
                        do {
                            mapLibName = readWord("");
                            if (mapLibName.length() > 2) model.libraryNames.add(mapLibName);
                        } while (mapLibName.length() > 2);
                        break;
                    default:
                        break;
                }
            } else {
                // Everything outside a recognised command, including comment lines and unknown
                // keywords, is passed over one character at a time; e.g. "# v 1 2 3" adds no
                // vertex because its v is not at a line start.
                position++;
            }
        } while (position < sourceLength);

        // Logs the timing totals, then starts a fresh array of ten zeros for the next parse.
        for (int i = 0; i < aMain.timings.length; i++) {
            Log.d("VTL_ACCUM", i + "=" + aMain.timings[i]);
        }
        aMain.timings = new long[10];
        RenderState.progressStage = 0;
        Log.d("ML", "end FormatObj. Face " + model.faces.size());
        return model;
    }

    /**
     * Produces a scene named tmpImport; faces with three or four corners become one scene Face
     * each, while other corner counts are reported and produce no Face.
     */
    public static final Scene buildMesh(aMain activity, SceneMesh defaultMaterial, ObjModel model) {
        Scene scene = new Scene("tmpImport");
        // At least 1 so the progress division never uses zero.
        int faceCountSafe = (model.faces.size() > 0) ? model.faces.size() : 1;
        ObjectGroup currentGroup = null;
        SceneObject2 currentObject = null;
        // Faces read before any g line keep group "#", equal to this start value, so no
        // ObjectGroup is made and their objects are built with a null group.
        String lastGroup = "#";
        // readWord stops at spaces and auto names are digits, so no face name contains spaces and
        // can equal this value; the null check on currentObject forces the first object.
        String lastName = "      O b jectN ame         ";

        for (int i = 0; i < model.faces.size(); i++) {
            RenderState.progressStage = 2;
            RenderState.progress = (i * 0.99f) / faceCountSafe;
            ObjFace face = model.faces.get(i);

            if (!face.group.equals(lastGroup)) {
                currentGroup = new ObjectGroup();
                scene.links.add(currentGroup);
                lastGroup = face.group;
            }

            // A new object starts whenever the name differs from the previous face's, so names A,
            // B, A in that order give three objects.
            if (!face.name.equals(lastName) || currentObject == null) {
                currentObject = new SceneObject2(currentGroup);
                // With the default indices 0, 1, 0 this sets objectId 0, scaleFactor 1 and pickId2
                // 0.
                currentObject.objectId = face.cornerIndices[0];
                currentObject.scaleFactor = face.cornerIndices[1];
                currentObject.pickId2 = face.cornerIndices[2];
                scene.objects.add(currentObject);
                lastName = face.name;
            }

            int cornerCount = face.corners.size();
            SceneMesh mat = face.material;
            // MAT_NULL is compared by reference and stands for no matched material.
            if (mat == SceneMesh.MAT_NULL) mat = defaultMaterial;

            if (cornerCount == 3) {
                app.scene.Face sceneFace = new app.scene.Face(currentObject, mat);
                currentObject.faces.add(sceneFace);
                assignFaceData(model, face, triangleIndices, sceneFace);
            } else if (cornerCount == 4) {
                // A quad is stored as two triangles in the same face.
                app.scene.Face sceneFace1 = new app.scene.Face(currentObject, mat);
                currentObject.faces.add(sceneFace1);
                // Corners a, b, c, d give the vertex sequence a, b, c, c, d, a in one Face.
                assignFaceData(model, face, triangleIndices, sceneFace1);
                assignFaceData(model, face, quadIndices, sceneFace1);
            } else if (cornerCount > 4) {
                GeometryUtils.showResourceOnUi(activity, R.string.incorrNumbPoligon);
                Log.e("MY_ATTANTHION", "incorrNumbPoligon vecFace.dots.size()=" + face.corners.size());
            } else if (cornerCount < 3) {
                Log.e("ERROR_IMPORT_OBJ", "vecFace.dots.size()=" + face.corners.size());
            }
        }
        return scene;
    }

    /**
     * Appends three vertices to sceneFace, taking the corner at each position listed in
     * indexBuffer, and fills each component that the corner names and the model holds.
     */
    public static final void assignFaceData(ObjModel model, ObjFace face, int[] indexBuffer, app.scene.Face sceneFace) {
        for (int i = 0; i < 3; i++) {
            Vertex vertex = new Vertex(sceneFace);
            sceneFace.dots.add(vertex);
            // Each vertex is added before the checks, so a skipped lookup leaves it with whatever
            // Vertex starts with.
            if (face.corners.size() < indexBuffer[i]) continue;
            FaceIndex idx = face.corners.get(indexBuffer[i]);

            // OBJ indices are 1-based; 0 means the component is absent.
            if (idx.vertexIndex > 0 && model.vertices.size() > idx.vertexIndex - 1) {
                Vec3 v = model.vertices.get(idx.vertexIndex - 1);
                vertex.position[0] = v.x;
                vertex.position[1] = v.y;
                vertex.position[2] = v.z;
            }
            if (idx.texIndex > 0 && model.texCoords.size() > idx.texIndex - 1) {
                Vec3 v = model.texCoords.get(idx.texIndex - 1);
                vertex.uv[0] = v.x;
                // The v coordinate is flipped, e.g. 0.25 becomes 0.75.
                vertex.uv[1] = 1.0f - v.y;
            }
            if (idx.normalIndex > 0 && model.normals.size() > idx.normalIndex - 1) {
                Vec3 v = model.normals.get(idx.normalIndex - 1);
                vertex.normal[0] = v.x;
                vertex.normal[1] = v.y;
                vertex.normal[2] = v.z;
            }
        }
    }
}
