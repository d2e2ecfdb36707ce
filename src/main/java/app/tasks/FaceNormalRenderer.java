/*
 * Builds line-segment vertex buffers for the scene's selected faces and draws them with OpenGL ES
 * 2.0 as GL_LINES, one vertex pair per segment. prepareLines runs prepareBuffers on the calling
 * thread during element editing and otherwise hands the scene to a MeshCacheTask on a new thread.
 * prepareBuffers picks which outline and guide lines to build from RenderState.toolMode, then
 * rebuilds the normal lines. Results are stored as VertexData fields of a lazily created
 * singleton, and the draw methods read those fields on each call, so a rebuild takes effect by
 * replacing the references. Each draw follows the same sequence: bind the program, set color and
 * line width, upload view and projection with an identity model matrix, point aPosition at three
 * floats per vertex, draw, then disable the attribute.
 */
package app.tasks;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.mesh.VertexData;
import app.scene.Face;
import app.scene.Scene;
import app.scene.Vertex;
import app.ui.FaceCutEqualMode;
import app.ui.FaceEditor;
import app.ui.FrameSwapper;

public final class FaceNormalRenderer {
    public static FaceNormalRenderer i_instance;

    /**
     * gColor and selectedColor are the two outline colors that draw chooses between, and t_colorG
     * is what drawDefault passes for highlightLines. Only the first three entries reach the
     * uniform; alpha is always sent as 1.
     */
    public static float[] gColor = {0.7f, 0.7f, 0.8f, 1f},
            selectedColor = {0.9f, 0.9f, 0.39999998f, 1.0f},
            t_colorG = {0.8f, 0.90000004f, 0.8f};
    /**
     * Segments drawn by drawMagnitudeLines in green at 5 px.
     */
    public VertexData renderDataMagnitLine;
    /**
     * Face outline segments, drawn by drawFaceLines at 5 px.
     */
    public VertexData edgeLinesDefault = null;
    /**
     * Cut or guide segments for the current tool mode. draw renders them at 10 px, and whether
     * this field is null decides the outline color.
     */
    public VertexData faceCutRenderData = null;
    /**
     * Normal segments, rebuilt on every prepareBuffers call and drawn last in draw at 1 px.
     */
    public VertexData faceEdgeRenderData = null;
    /**
     * Drawn by drawColored, which drawDefault calls only outside element editing.
     */
    public VertexData highlightLines = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FaceNormalRenderer getInstance() {
        if (i_instance == null) {
            i_instance = new FaceNormalRenderer();
        }
        return i_instance;
    }

    /**
     * In element editing the buffers are built on the calling thread; otherwise the work goes to
     * a MeshCacheTask on a new thread.
     */
    public static void prepareLines(Scene scene) {
        if (EditMode.isEditingElements()) {
            prepareBuffers(scene);
        } else {
            prepareAsync(scene);
        }
    }

    /**
     * Rebuilds the outline and cut-line buffers for toolMode 1 to 4; any other mode leaves them as
     * they were. The normal buffer below is rebuilt in every mode.
     */
    public static void prepareBuffers(Scene scene) {
        ArrayList<Face> t_list;
        if (RenderState.toolMode == 1) {
            // Mode 1: outlines plus evenly spaced cut lines across each six-vertex face, with the
            // cut counts read from FaceCutEqualMode.
            buildEdgeLines(scene, FaceCutEqualMode.cutsX, FaceCutEqualMode.cutsY);
        } else if (RenderState.toolMode == 2) {
            // Mode 2: for each six-vertex face whose owner has nameIndex 0 or 1, the outline with
            // its diagonal plus one segment joining the two cut points from computeQuad.
            t_list = MeshEditOps.getSelectedFaces(scene);
            ArrayList<float[]>
                    edgeList = new ArrayList<>(),
                    f_rdlinesFMax = new ArrayList<>();

            for (Face face : t_list) {
                if (face.owner.nameIndex != 0 && face.owner.nameIndex != 1)
                    continue;
                ArrayList<Vertex> t_dots = face.dots;
                if (t_dots.size() == 6) {
                    addEdges(edgeList, t_dots, true);
                    // computeQuad returns null for an unknown swap mode, a zero-length edge, or a
                    // cut distance longer than either edge. Such a face keeps its outline but gets
                    // no cut segment.
                    QuadData data = computeQuad(t_dots);
                    if (data != null) {
                        float[][] t_arr = data.edges;
                        // edges[0] and edges[1] are the cut points on the two chosen edges, added
                        // as the two ends of one GL_LINES segment.
                        f_rdlinesFMax.add(t_arr[0]);
                        f_rdlinesFMax.add(t_arr[1]);
                    }
                }
            }
            getInstance().edgeLinesDefault = VertexData.fromList(edgeList, 3);
            getInstance().faceCutRenderData = VertexData.fromList(f_rdlinesFMax, 3);
        } else if (RenderState.toolMode == 3) {
            // Mode 3: outlines plus lines from the corners to the points produced by
            // FaceEditor.buildCutPlanes.
            buildTriangleLines(scene);
        } else if (RenderState.toolMode == 4) {
            // Mode 4: plain outlines of every selected face without the diagonal, while the cut
            // buffer is rebuilt from an empty list.
            t_list = MeshEditOps.getSelectedFaces(scene);
            ArrayList<float[]>
                    edgeList = new ArrayList<>(),
                    f_rdlinesFMax = new ArrayList<>();

            for (Face face : t_list) {
                addEdges(edgeList, face.dots, false);
            }
            getInstance().edgeLinesDefault = VertexData.fromList(edgeList, 3);
            getInstance().faceCutRenderData = VertexData.fromList(f_rdlinesFMax, 3);
        }
        // vertex normals plus one averaged normal per face
        t_list = MeshEditOps.getSelectedFaces(scene);
        ArrayList<float[]> vertexList = new ArrayList<>(t_list.size() * 3);
        float[] center = {0f, 0f, 0f},
                faceNormCenter = {0f, 0f, 0f};
        // Each vertex adds a segment from its position to 0.2 along its normal, and each face then
        // adds a segment from its vertex average to the average of those tips. Example: a triangle
        // at (0,0,0), (1,0,0), (0,1,0) with normals (0,0,1) adds three vertical segments of length
        // 0.2, plus one from (1/3,1/3,0) to (1/3,1/3,0.2).
        for (Face face : t_list) {
            for (Vertex v : face.dots) {
                vertexList.add(v.position);
                float[] normEnd = Vec3.plus(v.position, Vec3.scaled(v.normal, 0.2f));
                vertexList.add(normEnd);
                // The sums cover every entry in face.dots, including entries 3 and 5 of six-vertex
                // faces, which the outlines skip.
                center = Vec3.plus(center, v.position);
                faceNormCenter = Vec3.plus(faceNormCenter, normEnd);
            }
            vertexList.add(Vec3.divided(center, face.dots.size()));
            vertexList.add(Vec3.divided(faceNormCenter, face.dots.size()));
            // Resetting the sums makes each face's average start from zero; without this, a
            // centroid would include the vertices of earlier faces.
            center = new float[]{0f, 0f, 0f};
            faceNormCenter = new float[]{0f, 0f, 0f};
        }
        getInstance().faceEdgeRenderData = VertexData.fromList(vertexList, 3);
    }

    public static void prepareAsync(Scene scene) {
        // Each call starts a separate thread and returns at once.
        MeshCacheTask worker = new MeshCacheTask(scene, 0);
        new Thread(worker).start();
    }

    /**
     * Measures the distance cuts[4] from the start of each of two face edges and returns the cut
     * points, the edge ends and matching interpolated UVs. Reads pts entries up to index 4, so
     * callers pass only six-vertex faces.
     */
    public static QuadData computeQuad(ArrayList<Vertex> pts) {

        int[] indices;
        // swapMode picks the edges: indices[1] to indices[0] is edge A and indices[3] to
        // indices[2] is edge B. In mode 0 this gives A running from vertex 0 to vertex 1 and B
        // from vertex 4 to vertex 2.
        int rotation = FrameSwapper.swapMode;

        if (rotation == 0) {
            indices = new int[]{1, 0, 2, 4};
        } else if (rotation == 1) {
            indices = new int[]{1, 2, 0, 4};
        } else if (rotation == 2) {
            indices = new int[]{0, 1, 4, 2};
        } else if (rotation == 3) {
            indices = new int[]{2, 1, 4, 0};
        } else {
            return null;
        }
        //\Повращалка полигона для определения осей. конец.
        float[] vecMaxEdge = GeometryUtils.subtractNew(pts.get(indices[0]).position, pts.get(indices[1]).position);
        float[] vecMaxEdgeB = GeometryUtils.subtractNew(pts.get(indices[2]).position, pts.get(indices[3]).position);
        float len1 = Vec3.length(vecMaxEdge);
        float len2 = Vec3.length(vecMaxEdgeB);

        // A zero length would make normalizing and the UV ratios below divide by zero.
        if (len1 == 0f || len2 == 0f) return null;

        float[] cuts = FaceEditor.cutValues;

        // The cut point must lie within both edges, because one distance is applied to each.
        if (cuts[4] > len1) return null;
        if (cuts[4] > len2) return null;
        // vecMaxEdge and vecMaxEdgeB are turned in place into cut points: unit direction, times
        // cut, plus the edge's start vertex.
        Vec3.normalize(vecMaxEdge);
        Vec3.normalize(vecMaxEdgeB);
        float cut = cuts[4];
        GeometryUtils.scaleInPlace(vecMaxEdge, cut);
        Vec3.addAssign(vecMaxEdge, pts.get(indices[1]).position);
        GeometryUtils.scaleInPlace(vecMaxEdgeB, cut);
        Vec3.addAssign(vecMaxEdgeB, pts.get(indices[3]).position);
//        determine the scaling ratio by which you need to reduce the UV
        float ratioC = cuts[4] / len1;
        float ratioB = cuts[4] / len2;
        float[] vecMaxEdge2D = GeometryUtils.subtract2D(pts.get(indices[0]).uv, pts.get(indices[1]).uv);
        float[] vecMaxEdge2BD = GeometryUtils.subtract2D(pts.get(indices[2]).uv, pts.get(indices[3]).uv);

        vecMaxEdge2D[0] *= ratioC;
        vecMaxEdge2D[1] *= ratioC;
        vecMaxEdge2BD[0] *= ratioB;
        vecMaxEdge2BD[1] *= ratioB;

        Vec3.addAssign2(vecMaxEdge2D, pts.get(indices[1]).uv);
        Vec3.addAssign2(vecMaxEdge2BD, pts.get(indices[3]).uv);
        QuadData data = new QuadData();

        data.edges[0] = vecMaxEdge;
        data.edges[1] = vecMaxEdgeB;
        // clone copies the arrays, so changes made through QuadData leave the vertex positions
        // alone.
        data.edges[2] = pts.get(indices[1]).position.clone();
        data.edges[3] = pts.get(indices[3]).position.clone();
        data.edges[4] = pts.get(indices[0]).position.clone();
        data.edges[5] = pts.get(indices[2]).position.clone();

        data.uvStartA = pts.get(indices[1]).uv.clone();
        data.uvStartB = pts.get(indices[3]).uv.clone();
        data.uvCutA = vecMaxEdge2D;
        data.uvCutB = vecMaxEdge2BD;

        data.uvEndA = pts.get(indices[0]).uv.clone();
        data.uvEndB = pts.get(indices[2]).uv.clone();

        return data;
    }

    /**
     * Appends outline segments as position pairs. Three entries give the triangle 0-1, 1-2, 2-0.
     * Larger faces give the quad 0-1, 1-2, 2-4, 4-0, plus the diagonal 2-0 when crossLine is set.
     * A six-vertex face with crossLine therefore adds ten positions, or five segments.
     */
    public static void addEdges(
            ArrayList<float[]> list,
            ArrayList<Vertex> pts,
            boolean crossLine
    ) {
        if (pts.size() < 2) return;
        list.add(pts.get(0).position);
        list.add(pts.get(1).position);
        list.add(pts.get(1).position);
        list.add(pts.get(2).position);
        if (pts.size() < 4) {
            list.add(pts.get(2).position);
            list.add(pts.get(0).position);
            return;
        }
        list.add(pts.get(2).position);
        list.add(pts.get(4).position);
        list.add(pts.get(4).position);
        list.add(pts.get(0).position);

        if (crossLine) {
            list.add(pts.get(2).position);
            list.add(pts.get(0).position);
        }
    }

    /**
     * Only draws during element editing. Any toolMode above 0 draws the cut lines and outlines,
     * while normals are drawn in every mode, including mode 0.
     */
    public static void draw(ShaderProgram program) {

        if (!EditMode.isEditingElements()) return;
        final boolean drawNormals = true;
        if (RenderState.toolMode > 0) {
            if (EditMode.isEditingElements()) {
                VertexData rndlineM = getInstance().faceCutRenderData;
                if (rndlineM != null && rndlineM.buffer != null && (rndlineM.stride != 0)) {
                    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                    try {
                        GLES20.glUseProgram(program.programId);
                        final FloatBuffer rawDataBFn = rndlineM.buffer;
                        if (rawDataBFn != null) {
                            // set the line color
                            GLES20.glUniform4f(program.uColor, 0.5f, 0.5f, 1.0f, 1.0f);

                            GLES20.glLineWidth(10f);
                            int stride = rndlineM.stride;
                            // An identity model matrix means the buffer positions are used as they
                            // are, with only the view and projection applied.
                            RenderState.uploadMvpMatrix(program.uMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.projectionMatrix);
                            GLES20.glEnableVertexAttribArray(program.aPosition);
                            // glVertexAttribPointer reads from the buffer's current position, so
                            // rewinding makes drawing start at the first vertex.
                            rawDataBFn.position(0);
                            GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, stride, rawDataBFn);
                            int count = rndlineM.count;
                            GLES20.glDrawArrays(GLES20.GL_LINES, 0, count);

                            GLES20.glDisableVertexAttribArray(program.aPosition);
                        }
                    } catch (Exception ex) {
                        // GL errors are logged and swallowed, so one failing buffer does not stop
                        // the outline and normal passes below.
                        Log.d("MY_ERROR_RENDER", "onDrawFaceRdNormals " + ex.getMessage());
                    }
                }
            }
            // Outlines use selectedColor whenever a cut buffer exists and gColor otherwise;
            // drawNormals is true, so drawFaceLines keeps depth testing on.
            if ( (getInstance().faceCutRenderData == null)) {
                drawFaceLines(program, gColor, drawNormals);
            } else {
                drawFaceLines(program, selectedColor, drawNormals);
            }
        }
        VertexData rndlineM = getInstance().faceEdgeRenderData;
        if (rndlineM == null || rndlineM.buffer == null || (rndlineM.stride == 0))
            return;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        try {
            GLES20.glUseProgram(program.programId);
            final FloatBuffer rawDataBFn = rndlineM.buffer;
            if (rawDataBFn == null) return;

            // set the line color
            GLES20.glUniform4f(program.uColor, 0.8f, 0.90000004f, 0.8f, 1.0f);

            GLES20.glLineWidth(1f);
            int stride = rndlineM.stride;
            RenderState.uploadMvpMatrix(program.uMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.projectionMatrix);
            GLES20.glEnableVertexAttribArray(program.aPosition);
            rawDataBFn.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, stride, rawDataBFn);
            int count = rndlineM.count;
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, count);
            GLES20.glDisableVertexAttribArray(program.aPosition);
        } catch (Exception ex) {
            Log.d("MY_ERROR_RENDER", "onDrawFaceRdNormals " + ex.getMessage());
        }
    }

    /**
     * Draws edgeLinesDefault at 5 px in the given color, with depth testing on or off according to
     * drawNormals.
     */
    public static void drawFaceLines(ShaderProgram program, float[] color, boolean drawNormals) {
        if (!EditMode.isEditingElements()) return;

        VertexData rndlineM = getInstance().edgeLinesDefault;
        if (rndlineM == null || rndlineM.buffer == null || (rndlineM.stride == 0))
            return;
        try {
            GLES20.glUseProgram(program.programId);
            if (drawNormals) {
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            } else {
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            }

            float factor = -5.0f;
            float units = -5.0f;
            GLES20.glPolygonOffset(factor, units);
            GLES20.glEnable(32823); // Constant for GL_POLYGON_OFFSET_FILL
            final FloatBuffer rawDataBFn = rndlineM.buffer;
            if (rawDataBFn == null) return;

            // set the line color
            GLES20.glUniform4f(program.uColor, color[0], color[1], color[2], 1.0f);

            GLES20.glLineWidth(5f);

            int stride = rndlineM.stride;
            RenderState.uploadMvpMatrix(program.uMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.projectionMatrix);
            GLES20.glEnableVertexAttribArray(program.aPosition);
            rawDataBFn.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, stride, rawDataBFn);
            int count = rndlineM.count;
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, count);
            GLES20.glDisableVertexAttribArray(program.aPosition);

            GLES20.glDisable(32823);
            GLES20.glPolygonOffset(0.0f, 0.0f);
        } catch (Exception ex) {
            Log.d("MY_ERROR_RENDER", "onDrawFaceRdNormals " + ex.getMessage());
        }
    }

    /**
     * Replaces the outline buffer with the edges of one face and leaves the other buffers
     * unchanged.
     */
    public static void buildFaceEdges(Face it) {
        ArrayList<float[]> linesList = new ArrayList<>();
        addEdges(linesList, it.dots, false);
        FaceNormalRenderer rndr = FaceNormalRenderer.getInstance();
        rndr.edgeLinesDefault = VertexData.fromList(linesList, 3);
    }

    /**
     * For each six-vertex face: the outline with its diagonal, EdgeCuts lines joining edge 0-1 to
     * edge 4-2, and bandwidthCuts+1 lines joining edge 2-1 to edge 4-0, each group evenly spaced.
     * Other faces are skipped.
     */
    public static void buildEdgeLines(Scene scene, int EdgeCuts, int bandwidthCuts) {
        ArrayList<Face> faceList = MeshEditOps.getSelectedFaces(scene);
        ArrayList<float[]>
                edgeList = new ArrayList<>(),
                f_rdlinesFMax = new ArrayList<>();

        for (Face face : faceList) {
            ArrayList<Vertex> t_dots = face.dots;
            if (t_dots.size() == 6) {
                addEdges(edgeList, t_dots, true);
                // edge cuts
                float[] v0 = new float[3];
                float[] v1 = new float[3];
                // Each edge is split into EdgeCuts+1 equal steps. Example: EdgeCuts 2 gives steps
                // of a third and lines at 1/3 and 2/3, while EdgeCuts 0 adds no lines.
                int offs = EdgeCuts + 1;
                GeometryUtils.subtractInto(t_dots.get(1).position, t_dots.get(0).position, v0);
                GeometryUtils.subtractInto(t_dots.get(2).position, t_dots.get(4).position, v1);
                float[] vecEdgeDlt = Vec3.divided(v0, offs);
                float[] vecEdgeDlt2 = Vec3.divided(v1, offs);

                float[] t_dotTmp1 = new float[3];
                float[] t_dotTmp2 = new float[3];
                // The step offsets accumulate in t_dotTmp1 and t_dotTmp2, so iteration i sits i
                // steps from vertices 0 and 4.
                for (int i = 1; i < EdgeCuts + 1; i++) {
                    Vec3.addAssign(t_dotTmp1, vecEdgeDlt);
                    Vec3.addAssign(t_dotTmp2, vecEdgeDlt2);
                    f_rdlinesFMax.add(Vec3.plus(t_dots.get(0).position, t_dotTmp1));
                    f_rdlinesFMax.add(Vec3.plus(t_dots.get(4).position, t_dotTmp2));
                }
                // bandwidth cuts
                offs = bandwidthCuts + 1;
                GeometryUtils.subtractInto(t_dots.get(1).position, t_dots.get(2).position, v0);
                GeometryUtils.subtractInto(t_dots.get(0).position, t_dots.get(4).position, v1);
                vecEdgeDlt = Vec3.divided(v0, offs);
                vecEdgeDlt2 = Vec3.divided(v1, offs);
                t_dotTmp1 = new float[3];
                t_dotTmp2 = new float[3];

                // k runs up to offs itself, so the last line reaches the vertex pair 1 and 0, on
                // top of the outline edge. Example: bandwidthCuts 1 gives the midpoint line of
                // edges 2-1 and 4-0, then the line from 1 to 0.
                for (int k = 1; k < offs + 1; k++) {
                    Vec3.addAssign(t_dotTmp1, vecEdgeDlt);
                    Vec3.addAssign(t_dotTmp2, vecEdgeDlt2);
                    f_rdlinesFMax.add(Vec3.plus(t_dots.get(2).position, t_dotTmp1));
                    f_rdlinesFMax.add(Vec3.plus(t_dots.get(4).position, t_dotTmp2));
                }
            }
        }
        getInstance().edgeLinesDefault = VertexData.fromList(edgeList, 3);
        getInstance().faceCutRenderData = VertexData.fromList(f_rdlinesFMax, 3);
    }

    /**
     * Mode 3 builder: outlines of faces whose owner has nameIndex 0, and lines between their
     * corners and the points from buildCutPlanes.
     */
    public static void buildTriangleLines(Scene scene) {
        ArrayList<Face> faceList = MeshEditOps.getSelectedFaces(scene);
        ArrayList<float[]>
                edgeList = new ArrayList<>(),
                f_rdlinesFMax = new ArrayList<>();
        float[][] ft = null;
        for (Face face : faceList) {
            if (face.owner.nameIndex != 0)
                continue;
            ArrayList<Vertex> t_dots = face.dots;
            // The outline is added before the point check, so a face without usable points is
            // still outlined.
            addEdges(edgeList, t_dots, false);
            ft = (float[][]) FaceEditor.buildCutPlanes(t_dots).target;
            if (ft == null || ft.length < 3) continue;
            float[] A = ft[0], B = ft[1], C = ft[2], D = null;
            // Six-vertex faces use four points: vertex 0 to A, 2 to B, 1 to C and 4 to D, then
            // A-C, B-D, B-C and D-A.
            if (t_dots.size() == 6) {
                D = ft[3];
                f_rdlinesFMax.add(t_dots.get(0).position);
                f_rdlinesFMax.add(A);
                f_rdlinesFMax.add(t_dots.get(2).position);
                f_rdlinesFMax.add(B);
                f_rdlinesFMax.add(t_dots.get(1).position);
                f_rdlinesFMax.add(C);
                f_rdlinesFMax.add(t_dots.get(4).position);
                f_rdlinesFMax.add(D);
                f_rdlinesFMax.add(A);
                f_rdlinesFMax.add(C);
                f_rdlinesFMax.add(B);
                f_rdlinesFMax.add(D);
                f_rdlinesFMax.add(B);
                f_rdlinesFMax.add(C);
                f_rdlinesFMax.add(D);
                f_rdlinesFMax.add(A);

            } else if (t_dots.size() == 3) {
                f_rdlinesFMax.add(t_dots.get(0).position);
                f_rdlinesFMax.add(A);
                f_rdlinesFMax.add(t_dots.get(2).position);
                f_rdlinesFMax.add(B);
                f_rdlinesFMax.add(t_dots.get(1).position);
                f_rdlinesFMax.add(C);
                f_rdlinesFMax.add(A);
                f_rdlinesFMax.add(C);
                f_rdlinesFMax.add(B);
                f_rdlinesFMax.add(C);
                f_rdlinesFMax.add(B);
                f_rdlinesFMax.add(A);
            }
        }
        FaceNormalRenderer rndr = FaceNormalRenderer.getInstance();
        rndr.edgeLinesDefault = VertexData.fromList(edgeList, 3);
        rndr.faceCutRenderData = VertexData.fromList(f_rdlinesFMax, 3);
    }

    /**
     * Draws highlightLines only outside element editing, at 1 px in t_colorG.
     */
    public static void drawDefault(ShaderProgram program) {

        if (EditMode.isEditingElements()) return;
        drawColored(program, t_colorG, 1);
    }

    /**
     * Draws highlightLines in the given color and width; the caller chooses both.
     */
    public static void drawColored(ShaderProgram program, float[] color, int lineWidth) {
        VertexData rndlineM = getInstance().highlightLines;
        if (rndlineM == null || rndlineM.buffer == null || (rndlineM.stride == 0))
            return;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        try {
            GLES20.glUseProgram(program.programId);
            final FloatBuffer rawDataBFn = rndlineM.buffer;
            if (rawDataBFn == null) return;

            // set the line color
            GLES20.glUniform4f(program.uColor, color[0], color[1], color[2], 1.0f);

            GLES20.glLineWidth(lineWidth);
            int stride = rndlineM.stride;
            RenderState.uploadMvpMatrix(program.uMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.projectionMatrix);
            GLES20.glEnableVertexAttribArray(program.aPosition);
            rawDataBFn.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, stride, rawDataBFn);
            int count = rndlineM.count;
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, count);
            GLES20.glDisableVertexAttribArray(program.aPosition);
        } catch (Exception ex) {
            Log.d("MY_ERROR_RENDER", "onDrawFaceRdNormals " + ex.getMessage());
        }
    }

    /**
     * Draws any given buffer in green at 5 px. It has no try block, so GL exceptions reach the
     * caller.
     */
    public static void drawBuffer(ShaderProgram program, VertexData rndlineM) {

        if (rndlineM == null || rndlineM.buffer == null || (rndlineM.stride == 0))
            return;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glUseProgram(program.programId);
        final FloatBuffer rawDataBFn = rndlineM.buffer;
        if (rawDataBFn == null) return;

        // set the line color
        GLES20.glUniform4f(program.uColor, 0.5f, 1f, 0.5f, 1.0f);

        GLES20.glLineWidth(5f);
        int stride = rndlineM.stride;
        RenderState.uploadMvpMatrix(program.uMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.projectionMatrix);
        GLES20.glEnableVertexAttribArray(program.aPosition);
        rawDataBFn.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, stride, rawDataBFn);
        int count = rndlineM.count;
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, count);
        GLES20.glDisableVertexAttribArray(program.aPosition);
    }

    /**
     * Draws renderDataMagnitLine in green at 5 px, logging and swallowing GL errors.
     */
    public static void drawMagnitudeLines(ShaderProgram program) {
        VertexData rndlineM = getInstance().renderDataMagnitLine;
        if (rndlineM == null || rndlineM.buffer == null || (rndlineM.stride == 0))
            return;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        try {
            GLES20.glUseProgram(program.programId);
            final FloatBuffer rawDataBFn = rndlineM.buffer;
            if (rawDataBFn == null) return;

            // set the line color
            GLES20.glUniform4f(program.uColor, 0.5f, 1f, 0.5f, 1.0f);

            GLES20.glLineWidth(5f);
            int stride = rndlineM.stride;
            RenderState.uploadMvpMatrix(program.uMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.projectionMatrix);
            GLES20.glEnableVertexAttribArray(program.aPosition);
            rawDataBFn.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, stride, rawDataBFn);
            int count = rndlineM.count;
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, count);
            GLES20.glDisableVertexAttribArray(program.aPosition);
        } catch (Exception ex) {
            Log.d("MY_ERROR_RENDER", "onDraw renderDataMagnitLine" + ex.getMessage());
        }
    }

    /**
     * Holds computeQuad's result: edges[0] and edges[1] are the cut points on edges A and B,
     * edges[2] and edges[3] their start vertices, and edges[4] and edges[5] their end vertices,
     * with the UV fields following the same start, cut and end order.
     */
    final static public class QuadData {
        public float[] uvStartA;
        public float[] uvStartB;
        public float[] uvCutA;
        public float[] uvCutB;
        public float[] uvEndA;
        public float[] uvEndB;
        public float[][] edges = new float[6][];

        public QuadData() {
        }
    }
}
