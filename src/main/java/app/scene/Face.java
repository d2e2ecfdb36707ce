/*
 * Polygon of a mesh object, kept as a list of Vertex dots forming either one triangle (3 dots) or
 * a quad stored as two triangles (6 dots, where dots 3 and 5 repeat dots 2 and 0). Static helpers
 * build, copy, cut, insert and flood-select faces, and measure lists of them (position bounds, uv
 * bounds, span). Instance methods derive outer corners, edges, centre, perimeter and normals from
 * that layout. normalMode is 0 for automatic, ±1 for soft and ±2 for hard, where a negative sign
 * reverses. updateNormalMode resolves that mode, and updateNormals writes per-triangle normals
 * oriented by a view point.
 */
package app.scene;

import android.util.Log;

import app.ads.AdHelper;
import app.ads.ErrorReporter;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.geometry.Vec3;
import app.mesh.SceneMesh;

import java.util.ArrayList;
import java.util.Iterator;

public final class Face extends SceneObject {
    /**
     * Mesh holding the vertexBuffer that setDotValue writes at each dot's bufferOffset; copies and
     * cut-off parts share it.
     */
    public SceneMesh context;
    public SceneObject2 owner;
    public int smoothGroup;
    public float[] color2;
    /**
     * Hidden faces are left out of SceneObject.collectRenderables and ignore moveAlongAxis.
     */
    public boolean hidden;
    /**
     * Either 3 dots (one triangle) or 6 dots (triangles 0-1-2 and 3-4-5, with 3 and 5 repeating 2
     * and 0); getOuterDots, getEdges, getNormal and cutByPoints rely on this layout.
     */
    public ArrayList<Vertex> dots = new ArrayList<>();
    public ArrayList<Vertex> dotsBackup = null;
    /**
     * Index into TYPE_NAMES for toString and getTypeName, so it must stay within 0 to 3.
     */
    public int typeIndex;
    public int elementId;
    /**
     * 0 automatic, 1 soft, 2 hard; a negative value reverses, both in getLabel and in
     * computeNormal's flip. New faces start hard.
     */
    public int normalMode;
    public boolean visible;
    /** Float offset of the first dot's record in the material's vertex buffer. */
    public int bufferOffset;
    public static float[] HIGHLIGHT_COLOR = {1.3f, 0.8f, 0.91f};
    /**
     * RGB given to every dot by createFace; the fourth value is not read there.
     */
    public static float[] defaultColor = {1.0f, 1.0f, 1.0f, 0.0f};
    /** The tone the tone button gives every dot of the chosen faces. */
    public static float[] toneColor = {1.0f, 1.0f, 1.0f};

    public Face(SceneObject2 object, SceneMesh context) {
        this.typeIndex = 0;
        this.elementId = 0;
        this.normalMode = 2;
        this.smoothGroup = 0;
        this.color2 = new float[]{1.0f, 1.0f, 1.0f, 0.0f};
        this.visible = true;
        this.owner = object;
        this.context = context;
    }

    /**
     * Feeds each dot's current normal back through Vertex.setNormal, for all dots of all faces in
     * the list.
     */
    public static void refreshNormals(ArrayList<Face> faces) {
        for (Face face : faces) {
            int size = face.dots.size();
            for (int i = 0; i < size; i++) {
                Vertex dot = face.dots.get(i);
                Vertex.setNormal(dot, dot.normal);
            }
        }
    }

    /**
     * Walks a loop of faces across shared edges. The first two coordinates name an edge. Each
     * unselected face of the object whose outer dots contain both points is selected and its dots
     * are marked dirty. The walk then continues from that face's remaining outer corners. For a
     * quad a-b-c-d entered at [a, b], the next call gets [c, d], the opposite edge. A triangle
     * leaves one corner, so the size check ends the walk there. Already selected faces are
     * skipped, which stops a closed loop.
     */
    public static void floodSelect(SceneObject2 object, ArrayList<float[]> coordsList) {
        if (coordsList.size() < 2) {
            return;
        }
        float[] first = coordsList.get(0);
        float[] second = coordsList.get(1);
        ArrayList matching = new ArrayList();
        for (Face face : object.faces) {
            if (hasDotAt(face, first) && hasDotAt(face, second)) {
                matching.add(face);
            }
        }
        Iterator iterator = matching.iterator();
        while (iterator.hasNext()) {
            Face face = (Face) iterator.next();
            if (!face.selected) {
                face.selected = true;
                try {
                    Iterator dotIterator = face.dots.iterator();
                    while (dotIterator.hasNext()) {
                        ((Vertex) dotIterator.next()).markDirty(1);
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e, new StringBuilder("Obj_RunTimeUpdate: "), "MY_ERROR_FACE");
                }
                floodSelect(object, findNewDots(face, coordsList));
            }
        }
    }

    /**
     * Writes clones of listA, listC and listB, in that order, to the uv of dots 0, 1 and 2; needs
     * at least three dots and leaves later dots alone.
     */
    public static void setDotPositions(Face face, float[] listA, float[] listB, float[] listC) {
        face.dots.get(0).uv = listA.clone();
        face.dots.get(1).uv = listC.clone();
        face.dots.get(2).uv = listB.clone();
    }

    /**
     * Same order as setDotPositions but for position: dot 1 gets listC and dot 2 gets listB.
     */
    public static void setDotCoords(Face face, float[] listA, float[] listB, float[] listC) {
        face.dots.get(0).position = listA.clone();
        face.dots.get(1).position = listC.clone();
        face.dots.get(2).position = listB.clone();
    }

    /**
     * Unit normal from the cross product of start-p2 and start-p3. Returns null when two points
     * coincide or the result's first component is NaN; updateNormalMode treats null as no usable
     * normal. The normal is reversed when normalMode is negative.
     */
    public static float[] computeNormal(Face face, float[] start, float[] p2, float[] p3) {
        if (Vec3.isEqual(p2, start)) {
            return null;
        }
        if (Vec3.isEqual(start, p3) || Vec3.isEqual(p2, p3)) {
            return null;
        }
        float[] delta1 = Vec3.normalize(Vec3.subtract(start, p2));
        float[] delta2 = Vec3.normalize(Vec3.subtract(start, p3));
        float[] normal = Vec3.normalize(Vec3.cross(delta1, delta2));
        if (Float.isNaN(normal[0])) {
            return null;
        }
        if (face.normalMode < 0) {
            Vec3.scale(normal, -1.0f);
        }
        return normal;
    }

    /**
     * Makes a dotless face on target, appended to target.faces and sharing the source mesh, with
     * the constructor colour. An elementId of 0 keeps the source's id; any other value replaces
     * it.
     */
    public static Face copyFace(Face source, SceneObject2 target, int elementId, boolean copyTransform) {
        Face face = new Face(target, source.context);
        target.faces.add(face);
        if (elementId == 0) {
            face.elementId = source.elementId;
        } else {
            face.elementId = elementId;
        }
        face.typeIndex = source.typeIndex;
        face.normalMode = source.normalMode;
        face.smoothGroup = source.smoothGroup;
        if (copyTransform) {
            SceneObject.copyPosition(face, source);
        }
        return face;
    }

    /**
     * Full copy on top of copyFace: group, pick id, RGBA colour, and every dot passed in source
     * order to Vertex.copyVertex with the new face.
     */
    public static Face duplicateFace(Face source, SceneObject2 target, int elementId, boolean copyTransform) {
        Face face = copyFace(source, target, elementId, copyTransform);
        face.groupId = source.groupId;
        face.pickId = source.pickId;
        float[] sourceColor = source.color;
        float[] targetColor = face.color;
        targetColor[0] = sourceColor[0];
        targetColor[1] = sourceColor[1];
        targetColor[2] = sourceColor[2];
        targetColor[3] = sourceColor[3];
        Iterator iterator = source.dots.iterator();
        while (iterator.hasNext()) {
            Vertex vertex = (Vertex) iterator.next();
            SceneObject copy = Vertex.copyVertex(vertex, face);
            copy.groupId = vertex.groupId;
            copy.groupId = vertex.groupId;
        }
        return face;
    }

    /**
     * Concatenates the objects' face lists in order; the faces themselves are shared, not copied.
     */
    public static ArrayList<Face> collectFaces(ArrayList<SceneObject2> objectArrayList) {
        ArrayList faces = new ArrayList();
        Iterator objectIterator = objectArrayList.iterator();
        while (objectIterator.hasNext()) {
            SceneObject2 object = (SceneObject2) objectIterator.next();
            faces.addAll(object.faces);
        }
        return faces;
    }

    /**
     * Position bounds over every dot, repeated quad dots included: [minX, minY, minZ, maxX, maxY,
     * maxZ, centreX, centreY, centreZ, dotCount]. For example, dots (0,0,0) and (2,4,-2) give [0,
     * 0, -2, 2, 4, 0, 1, 2, -1, 2]. Returns null when no face has a dot.
     */
    public static float[] getBounds3D(ArrayList<Face> faces) {
        // Starting at the float extremes lets the first dot set both bounds.
        float[] minPos = {3.4028235E38f, 3.4028235E38f, 3.4028235E38f};
        float[] maxPos = {-3.4028235E38f, -3.4028235E38f, -3.4028235E38f};
        int count = 0;
        Iterator faceIterator = faces.iterator();
        while (faceIterator.hasNext()) {
            Face face = (Face) faceIterator.next();
            Iterator dotIterator = face.dots.iterator();
            while (dotIterator.hasNext()) {
                Vertex vertex = (Vertex) dotIterator.next();
                count++;
                if (vertex.position[0] < minPos[0]) {
                    minPos[0] = vertex.position[0];
                }
                if (vertex.position[1] < minPos[1]) {
                    minPos[1] = vertex.position[1];
                }
                if (vertex.position[2] < minPos[2]) {
                    minPos[2] = vertex.position[2];
                }
                if (vertex.position[0] > maxPos[0]) {
                    maxPos[0] = vertex.position[0];
                }
                if (vertex.position[1] > maxPos[1]) {
                    maxPos[1] = vertex.position[1];
                }
                if (vertex.position[2] > maxPos[2]) {
                    maxPos[2] = vertex.position[2];
                }
            }
        }
        if (count == 0) {
            return null;
        }
        return new float[]{minPos[0], minPos[1], minPos[2], maxPos[0], maxPos[1], maxPos[2],
                (maxPos[0] + minPos[0]) * 0.5f, (maxPos[1] + minPos[1]) * 0.5f,
                (maxPos[2] + minPos[2]) * 0.5f, count};
    }

    /**
     * Bounds in uv space: positions holds the minimum, matrix and size are one extent array, and
     * center is the minimum plus half the extent. For example, uvs (0.2, 0.1) and (0.6, 0.5) give
     * positions (0.2, 0.1), size (0.4, 0.4) and center (0.4, 0.3).
     */
    public static ModelInfo getBounds2D(ArrayList<Face> faces) {
        float[] minPos = {3.4028235E38f, 3.4028235E38f};
        float[] maxPos = {-3.4028235E38f, -3.4028235E38f};
        Iterator faceIterator = faces.iterator();
        while (faceIterator.hasNext()) {
            Face face = (Face) faceIterator.next();
            Iterator dotIterator = face.dots.iterator();
            while (dotIterator.hasNext()) {
                Vertex vertex = (Vertex) dotIterator.next();
                if (vertex.uv[0] < minPos[0]) {
                    minPos[0] = vertex.uv[0];
                }
                if (vertex.uv[1] < minPos[1]) {
                    minPos[1] = vertex.uv[1];
                }
                if (vertex.uv[0] > maxPos[0]) {
                    maxPos[0] = vertex.uv[0];
                }
                if (vertex.uv[1] > maxPos[1]) {
                    maxPos[1] = vertex.uv[1];
                }
            }
        }
        ModelInfo result = new ModelInfo();
        result.positions = minPos;
        result.matrix = new float[]{maxPos[0] - minPos[0], maxPos[1] - minPos[1]};
        // Same array as matrix, so a write through one shows in the other.
        result.size = result.matrix;
        result.center = new float[]{minPos[0] + result.size[0] / 2.0f, minPos[1] + result.size[1] / 2.0f};
        return result;
    }

    /**
     * Same degenerate checks and cross product as computeNormal, but it ignores normalMode and
     * orients the result by the point viewDir.
     */
    public static float[] computeFaceNormal(float[] v0, float[] v1, float[] v2, float[] viewDir) {
        if (Vec3.isEqual(v1, v0)) {
            return null;
        }
        if (Vec3.isEqual(v0, v2) || Vec3.isEqual(v1, v2)) {
            return null;
        }
        float[] edge1 = Vec3.normalize(Vec3.subtract(v0, v1));
        float[] edge2 = Vec3.normalize(Vec3.subtract(v0, v2));
        float[] normal = Vec3.normalize(Vec3.cross(edge1, edge2));
        if (Float.isNaN(normal[0])) {
            return null;
        }
        // Flip the normal so that it points the same way as (v0 - viewDir)
        float[] viewNormal = Vec3.normalize(Vec3.subtract(v0, viewDir));
        // A dot product of exactly 0 counts as opposite, so the normal is flipped.
        if (Vec3.dot(viewNormal, normal) > 0.0f) {
            return normal;
        }
        Vec3.scale(normal, -1.0f);
        return normal;
    }

    /**
     * Builds a quad as triangles (coords0, coords1, coords2) and (coords2, coords3, coords0),
     * cloning each point so the arguments stay independent. The face is not added to object.faces;
     * the caller inserts it.
     */
    public static Face createFace(SceneObject2 object, SceneMesh context, float[] coords0, float[] coords1, float[] coords2, float[] coords3) {
        Face face = new Face(object, context);
        face.dots.add(new Vertex(face));
        face.dots.add(new Vertex(face));
        face.dots.add(new Vertex(face));
        face.dots.add(new Vertex(face));
        face.dots.add(new Vertex(face));
        face.dots.add(new Vertex(face));
        face.dots.get(0).position = coords0.clone();
        face.dots.get(1).position = coords1.clone();
        face.dots.get(2).position = coords2.clone();
        face.dots.get(3).position = coords2.clone();
        face.dots.get(4).position = coords3.clone();
        face.dots.get(5).position = coords0.clone();
        face.setDotColor(defaultColor);
        return face;
    }

    /**
     * Extent along each axis (max minus min); needs at least one dot, since getBounds3D returns
     * null otherwise.
     */
    public static float[] getSpan(ArrayList<Face> faces) {
        float[] bounds = getBounds3D(faces);
        return new float[]{bounds[3] - bounds[0], bounds[4] - bounds[1], bounds[5] - bounds[2]};
    }

    /**
     * Outer-dot positions that match none of coordsList, in outer-dot order; for example, a quad
     * a-b-c-d with list [a, b] gives [c, d]. The returned arrays are the dots' own position
     * arrays.
     */
    public static ArrayList<float[]> findNewDots(Face face, ArrayList<float[]> coordsList) {
        ArrayList result = new ArrayList();
        ArrayList dots = face.getOuterDots();
        Iterator dotIterator = dots.iterator();
        while (dotIterator.hasNext()) {
            Vertex vertex = (Vertex) dotIterator.next();
            boolean found = false;
            Iterator coordIterator = coordsList.iterator();
            while (true) {
                if (coordIterator.hasNext()) {
                    if (Vec3.isEqual(vertex.position, (float[]) coordIterator.next())) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!found) {
                result.add(vertex.position);
            }
        }
        return result;
    }

    /**
     * Cuts the face along the line through the given points. Only a six-dot face whose diagonal
     * (dots 0 and 2) lies on two of the points can be cut there: it keeps its first triangle, and
     * its second triangle (dots 3 to 5) becomes a new face of the same owner and material that is
     * returned without being added to the owner. Any other face stays whole and the list is empty.
     */
    public static ArrayList<Face> cutByPoints(Face face, ArrayList<float[]> points) {
        ArrayList<Face> parts = new ArrayList<>();
        if (face.dots.size() != 6 || !hasPoint(points, face.dots.get(0).position) || !hasPoint(points, face.dots.get(2).position)) {
            return parts;
        }
        Face part = new Face(face.owner, face.context);
        part.elementId = face.elementId;
        part.typeIndex = face.typeIndex;
        part.normalMode = face.normalMode;
        part.smoothGroup = face.smoothGroup;
        // Dots 3 to 5 must be copied into the part before they are removed below.
        for (int i = 3; i < 6; i++) {
            Vertex.copyVertex(face.dots.get(i), part);
        }
        // Removing index 3 repeatedly shifts the later dots down, leaving exactly dots 0 to 2.
        while (face.dots.size() > 3) {
            face.dots.remove(3);
        }
        parts.add(part);
        return parts;
    }

    private static boolean hasPoint(ArrayList<float[]> points, float[] position) {
        for (float[] point : points) {
            if (Vec3.isEqual(point, position)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the faces to the owner's face list and makes it their owner.
     */
    public static void insertFaces(SceneObject2 owner, ArrayList<Face> faces) {
        // A face already listed in another owner stays in that list too.
        for (Face face : faces) {
            face.owner = owner;
            owner.faces.add(face);
        }
    }

    /**
     * Checks every dot, including the repeated dots 3 and 5 of a six-dot face, whereas hasDotAt
     * checks outer dots only.
     */
    public static boolean containsDot(Face face, float[] coords) {
        Iterator dotIterator = face.dots.iterator();
        while (dotIterator.hasNext()) {
            Vertex vertex = (Vertex) dotIterator.next();
            if (Vec3.isEqual(vertex.position, coords)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDotAt(Face face, float[] coords) {
        ArrayList dots = face.getOuterDots();
        Iterator dotIterator = dots.iterator();
        while (dotIterator.hasNext()) {
            Vertex vertex = (Vertex) dotIterator.next();
            if (Vec3.isEqual(vertex.position, coords)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes dots 2, 1 and 0, in that order, to Vertex.copyVertex with this face; needs at least
     * three dots.
     */
    public final void relaxDots() {
        Vertex.copyVertex(this.dots.get(2), this);
        Vertex.copyVertex(this.dots.get(1), this);
        Vertex.copyVertex(this.dots.get(0), this);
    }

    /**
     * Resolves normalMode from the first triangle's computed normal and dot 0's stored normal.
     * Fewer than three dots or a degenerate triangle leave the mode unchanged.
     */
    public final void updateNormalMode() {
        this.dots = this.dots;
        if (this.dots.size() < 3) {
            return;
        }
        Vertex vertex0 = this.dots.get(0);
        Vertex vertex1 = this.dots.get(1);
        Vertex vertex2 = this.dots.get(2);
        float[] normal = computeNormal(this, vertex0.position, vertex1.position, vertex2.position);
        if (normal != null) {
            // Positive when dot 0's stored normal lies on the same side as the computed normal.
            float hardMatch = Vec3.dot(normal, vertex0.normal);
            if (Math.abs(this.normalMode) == 0) {
                // Automatic mode: pick soft or hard, and its direction, from the current vertex normals
                if (hardMatch > 0.0f) {
                    // Hard (2) when dots 0 and 1 have nearly parallel normals or the owner's
                    // nameIndex is nonzero, else soft (1); for example, normals 90 degrees apart
                    // give dot 0 and pick soft.
                    if (Vec3.dot(vertex0.normal, vertex1.normal) > 0.99f || this.owner.nameIndex != 0) {
                        this.normalMode = 2;
                        return;
                    } else {
                        this.normalMode = 1;
                        return;
                    }
                }
                // Same choice with a reversed sign, because dot 0's normal faces the other way.
                if (Vec3.dot(vertex0.normal, vertex1.normal) > 0.99f || this.owner.nameIndex != 0) {
                    this.normalMode = -2;
                    return;
                } else {
                    this.normalMode = -1;
                    return;
                }
            }
            // Explicit modes keep their magnitude and flip sign when the stored normal disagrees;
            // for example, mode 2 with dot 0's normal opposite becomes -2. computeNormal already
            // flipped for negative modes, so a reversed face whose normals point the reversed way
            // keeps its mode.
            if (!(hardMatch > 0.0f)) {
                this.normalMode *= -1;
            }
        }
    }

    /**
     * Centre of the dots' bounding box, not their average: dots (0,0,0), (2,0,0) and (2,2,0) give
     * (1,1,0). With no dots the extremes cancel to (0,0,0).
     */
    public final float[] getCenter() {
        float[] minPos = {3.4028235E38f, 3.4028235E38f, 3.4028235E38f};
        float[] maxPos = {-3.4028235E38f, -3.4028235E38f, -3.4028235E38f};
        Iterator dotIterator = this.dots.iterator();
        while (dotIterator.hasNext()) {
            Vertex vertex = (Vertex) dotIterator.next();
            if (vertex.position[0] < minPos[0]) {
                minPos[0] = vertex.position[0];
            }
            if (vertex.position[1] < minPos[1]) {
                minPos[1] = vertex.position[1];
            }
            if (vertex.position[2] < minPos[2]) {
                minPos[2] = vertex.position[2];
            }
            if (vertex.position[0] > maxPos[0]) {
                maxPos[0] = vertex.position[0];
            }
            if (vertex.position[1] > maxPos[1]) {
                maxPos[1] = vertex.position[1];
            }
            if (vertex.position[2] > maxPos[2]) {
                maxPos[2] = vertex.position[2];
            }
        }
        return new float[]{(maxPos[0] + minPos[0]) * 0.5f, (maxPos[1] + minPos[1]) * 0.5f,
                (maxPos[2] + minPos[2]) * 0.5f};
    }

    /**
     * Outer edges only: a six-dot face gives 0-1, 1-2, 2-4 and 4-0, skipping the shared diagonal
     * and the repeated dots. Any count other than 3 or 6 gives no edges.
     */
    public final ArrayList<FacePair> getEdges() {
        ArrayList edges = new ArrayList();
        if (this.dots.size() == 3) {
            edges.add(new FacePair(this.dots.get(0), this.dots.get(1)));
            edges.add(new FacePair(this.dots.get(1), this.dots.get(2)));
            edges.add(new FacePair(this.dots.get(2), this.dots.get(0)));
        } else if (this.dots.size() == 6) {
            edges.add(new FacePair(this.dots.get(0), this.dots.get(1)));
            edges.add(new FacePair(this.dots.get(1), this.dots.get(2)));
            edges.add(new FacePair(this.dots.get(2), this.dots.get(4)));
            edges.add(new FacePair(this.dots.get(4), this.dots.get(0)));
        }
        return edges;
    }

    /**
     * For 3 or 6 dots, the mean of the outer dots' normals through Vec3.divide, not renormalised,
     * so differing normals give a shorter vector. Any other nonzero count returns dot 0's own
     * normal array (not a copy), logs every dot and passes the dots to AdHelper.pruneFaces. No
     * dots gives (0,1,0).
     */
    public final float[] getNormal() {
        float[] normal = new float[3];
        if (this.dots.size() == 6) {
            Vec3.addAssign(normal, this.dots.get(0).normal);
            Vec3.addAssign(normal, this.dots.get(1).normal);
            Vec3.addAssign(normal, this.dots.get(2).normal);
            Vec3.addAssign(normal, this.dots.get(4).normal);
            Vec3.divide(normal, 4);
        } else if (this.dots.size() == 3) {
            Vec3.addAssign(normal, this.dots.get(0).normal);
            Vec3.addAssign(normal, this.dots.get(1).normal);
            Vec3.addAssign(normal, this.dots.get(2).normal);
            Vec3.divide(normal, 3);
        } else if (this.dots.size() > 0) {
            normal = this.dots.get(0).normal;
            Iterator dotIterator = this.dots.iterator();
            while (dotIterator.hasNext()) {
                Vertex vertex = (Vertex) dotIterator.next();
                Log.i("MY_ERROR_FACE", "getNormalAveraged: dots=" + GeometryUtils.formatXyz(vertex.position));
            }
            AdHelper.pruneFaces(this.dots);
        } else {
            normal = new float[]{0.0f, 1.0f, 0.0f};
        }
        return normal;
    }

    /**
     * The perimeter: the summed edge lengths. For example, a unit square gives 4. It is 0 when
     * getEdges is empty.
     */
    public final float getPerimeter() {
        float total = 0.0f;
        ArrayList edges = getEdges();
        Iterator edgeIterator = edges.iterator();
        while (edgeIterator.hasNext()) {
            FacePair pair = (FacePair) edgeIterator.next();
            float[] delta = Vec3.subtract(pair.first.position, pair.second.position);
            total += Vec3.length(delta);
        }
        return total;
    }

    /**
     * For six dots this is 0, 1, 2, 4, the quad's four corners in order; a triangle returns all
     * three dots.
     */
    public final ArrayList<Vertex> getOuterDots() {
        ArrayList outerDots = new ArrayList();
        // Dots 3 and 5 repeat corners of the second triangle of a quad
        for (int i = 0; i < this.dots.size(); i++) {
            if (i != 3 && i != 5) {
                outerDots.add(this.dots.get(i));
            }
        }
        return outerDots;
    }

    /**
     * Sets hard normals per triangle, oriented by viewDir through computeFaceNormal. Returns false
     * with fewer than three dots, or after an exception, which resets every dot to (0,1,0). A
     * degenerate second triangle leaves the earlier normals and still returns true.
     */
    public final boolean updateNormals(float[] viewDir) {
        int start;
        try {
            if (this.dots.size() < 3) {
                return false;
            }
            float[] normal = computeFaceNormal(this.dots.get(0).position,
                    this.dots.get(1).position,
                    this.dots.get(2).position, viewDir);
            if (normal != null) {
                float nx = normal[0];
                float ny = normal[1];
                float nz = normal[2];
                Iterator dotIterator = this.dots.iterator();
                while (dotIterator.hasNext()) {
                    Vertex vertex = (Vertex) dotIterator.next();
                    vertex.normal[0] = nx;
                    vertex.normal[1] = ny;
                    vertex.normal[2] = nz;
                }
                // The first triangle had a normal, so the second triangle only overwrites its own
                // dots 3 to 5.
                start = 3;
            } else {
                Iterator dotIterator = this.dots.iterator();
                while (dotIterator.hasNext()) {
                    Vertex vertex = (Vertex) dotIterator.next();
                    vertex.normal[0] = 0.0f;
                    vertex.normal[1] = 1.0f;
                    vertex.normal[2] = 0.0f;
                }
                // Without a first normal every dot holds the up fallback, and the second triangle
                // may overwrite all of them.
                start = 0;
            }
        } catch (Exception e) {
            Log.e("MY_ERROR", "setNormalsHard1: ", e.fillInStackTrace());
            Iterator dotIterator = this.dots.iterator();
            while (dotIterator.hasNext()) {
                Vertex vertex = (Vertex) dotIterator.next();
                vertex.normal[0] = 0.0f;
                vertex.normal[1] = 1.0f;
                vertex.normal[2] = 0.0f;
            }
            return false;
        }
        try {
            if (this.dots.size() != 6) {
                return true;
            }
            float[] normal = computeFaceNormal(this.dots.get(3).position,
                    this.dots.get(4).position,
                    this.dots.get(5).position, viewDir);
            if (normal != null) {
                float nx = normal[0];
                float ny = normal[1];
                float nz = normal[2];
                // Second triangle's normal covers its own dots, or all dots when the first had none
                for (int i = start; i < this.dots.size(); i++) {
                    Vertex vertex = this.dots.get(i);
                    vertex.normal[0] = nx;
                    vertex.normal[1] = ny;
                    vertex.normal[2] = nz;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("MY_ERROR", "setNormalsHard2: ", e.fillInStackTrace());
            Iterator dotIterator = this.dots.iterator();
            while (dotIterator.hasNext()) {
                Vertex vertex = (Vertex) dotIterator.next();
                vertex.normal[0] = 0.0f;
                vertex.normal[1] = 1.0f;
                vertex.normal[2] = 0.0f;
            }
            return false;
        }
    }

    /**
     * Writes one float to each dot's color array and to the mesh buffer, so colour channel k sits
     * at float 12 + k of a dot's record. Offset 12 writes channel 0 and 15 writes channel 3; an
     * offset below 12 throws ArrayIndexOutOfBoundsException.
     */
    public final void setDotValue(int offset, float value) {
        Iterator dotIterator = this.dots.iterator();
        while (dotIterator.hasNext()) {
            Vertex vertex = (Vertex) dotIterator.next();
            vertex.color[offset - 12] = value;
            this.context.vertexBuffer.put(vertex.bufferOffset + offset, value);
        }
    }

    /**
     * Updates only the dots' RGB in memory; unlike setDotValue, it leaves the vertex buffer and
     * the fourth channel as they are.
     */
    public final void setDotColor(float[] colorValues) {
        Iterator dotIterator = this.dots.iterator();
        while (dotIterator.hasNext()) {
            Vertex vertex = (Vertex) dotIterator.next();
            vertex.color[0] = colorValues[0];
            vertex.color[1] = colorValues[1];
            vertex.color[2] = colorValues[2];
        }
    }

    /**
     * Maps a uv rectangle onto the dots. For example, start (0,0) and end (1,1) give dot 0 (0,1),
     * dot 1 (1,1) and dot 2 (1,0); with six dots, 3 gets (1,0), 4 gets (0,0) and 5 gets (0,1), so
     * 3 and 5 again repeat 2 and 0. Needs at least three dots.
     */
    public final void setQuadPoints(float[] startPoint, float[] endPoint) {
        float[] topLeft = startPoint.clone();
        float[] topRight = new float[]{startPoint[0], endPoint[1]};
        float[] bottomRight = new float[]{endPoint[0], endPoint[1]};
        float[] bottomLeft = new float[]{endPoint[0], startPoint[1]};
        this.dots.get(0).uv = topRight.clone();
        this.dots.get(1).uv = bottomRight.clone();
        this.dots.get(2).uv = bottomLeft.clone();
        if (this.dots.size() >= 6) {
            this.dots.get(3).uv = bottomLeft.clone();
            this.dots.get(4).uv = topLeft.clone();
            this.dots.get(5).uv = topRight.clone();
        }
    }

    @Override
    public final ArrayList<Face> collectRenderables(Scene context) {
        ArrayList result = new ArrayList();
        result.add(this);
        return result;
    }

    @Override
    public final String getLabel(Scene context) {
        String mode = "N=" + this.normalMode;
        if (this.normalMode == 0) {
            mode = "NORMALS_AVTO";
        } else if (this.normalMode == 1) {
            mode = "NORMALS_SOFT";
        } else if (this.normalMode == -1) {
            mode = "NORMALS_SOFT_REVERS";
        } else if (this.normalMode == 2) {
            mode = "NORMALS_HARD";
        } else if (this.normalMode == -2) {
            mode = "NORMALS_HARD_REVERS";
        }
        return "FACE " + this.pickId + ". dots=" + this.dots.size() + " " + mode
                + " nsg=" + this.smoothGroup + " elem=" + this.elementId;
    }

    @Override
    public final float[] getBounds(Scene context) {
        float[] minPos = {3.4028235E38f, 3.4028235E38f, 3.4028235E38f};
        float[] maxPos = {-3.4028235E38f, -3.4028235E38f, -3.4028235E38f};
        int count = 0;
        Iterator dotIterator = this.dots.iterator();
        while (dotIterator.hasNext()) {
            Vertex vertex = (Vertex) dotIterator.next();
            count++;
            if (vertex.position[0] < minPos[0]) {
                minPos[0] = vertex.position[0];
            }
            if (vertex.position[1] < minPos[1]) {
                minPos[1] = vertex.position[1];
            }
            if (vertex.position[2] < minPos[2]) {
                minPos[2] = vertex.position[2];
            }
            if (vertex.position[0] > maxPos[0]) {
                maxPos[0] = vertex.position[0];
            }
            if (vertex.position[1] > maxPos[1]) {
                maxPos[1] = vertex.position[1];
            }
            if (vertex.position[2] > maxPos[2]) {
                maxPos[2] = vertex.position[2];
            }
        }
        return new float[]{minPos[0], minPos[1], minPos[2], maxPos[0], maxPos[1], maxPos[2],
                (maxPos[0] + minPos[0]) * 0.5f, (maxPos[1] + minPos[1]) * 0.5f,
                (maxPos[2] + minPos[2]) * 0.5f, count};
    }

    @Override
    public final ArrayList<SceneObject2> getParents(Scene context) {
        ArrayList result = new ArrayList();
        result.add(this.owner);
        return result;
    }

    @Override
    public final void moveAlongAxis(Scene context, int axisIndex, float delta) {
        if (!this.hidden) {
            this.position[axisIndex] = this.position[axisIndex] + delta;
        }
    }

    @Override
    public final String toString() {
        return TYPE_NAMES[this.typeIndex] + " pickid=" + this.pickId;
    }

    @Override
    public final String getTypeName() {
        return TYPE_NAMES[this.typeIndex];
    }

    @Override
    public final int getTypeIndex() {
        return this.typeIndex;
    }

    @Override
    public final void accumulateVertex(Scene context, float[] edgeA, int indexA, int indexB, float[] targetVertex) {
        GeometryUtils.rotatePoint2D(this.position, edgeA, indexA, indexB, targetVertex);
    }

    @Override
    public final void scaleAlongAxis(Scene context, SceneObject target, int axisIndex, float multiplier) {
        GeometryUtils.scaleAxisAbout(this.position, target.position, axisIndex, multiplier);
    }
}
