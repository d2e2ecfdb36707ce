/*
 * Static helpers that edit a scene's objects, faces and vertices: selection by pick id, group or
 * actor unit; normal recomputation; UV flips and rotations; mirroring; moving, duplicating and
 * extracting selections; and rebuilding the float buffers that hold vertex data. Selection lives
 * in the selected flags of objects and faces, and many selection changes are followed by
 * refreshElement or refreshFace so the affected vertices are marked dirty in their buffer group.
 * aMain.saveKey is a shared counter: a method increments it and then stamps objects, faces,
 * materials, groups or renderers with the new value, so each is handled once in that pass.
 * Undoable edits record Anchors holding the prior state and pass them to UndoManager, and longer
 * jobs are started on new threads through runnable classes.
 */
package app.tasks;

import android.util.Log;
import android.view.MotionEvent;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.ads.ErrorReporter;
import app.files.Anchor;
import app.files.ControlButton;
import app.files.OptionFlag;
import app.files.SoundManager;
import app.files.TaskCallback;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.geometry.Vec3;
import app.mechanism.Mechanism;
import app.mesh.MeshBuffers;
import app.mesh.SceneMesh;
import app.mesh2.MeshEditor;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.render.DepthComparator;
import app.render.VertexSnapshot;
import app.scene.ActorUnit;
import app.scene.Face;
import app.scene.Light;
import app.scene.ObjectGroup;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.ui.ModelScreen;
import app.ui.SwipeControlScene;
import game.action.ActorAction;
import game.action.ButtonSetAction;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;
import worktable.WorktableInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public final class MeshEditOps {

    /**
     * Set by startBackgroundTask to System.currentTimeMillis() at launch. The same value is also
     * passed to that call's ThresholdApplyRunnable, so the field always holds the launch time of
     * the most recent such call.
     */
    public static double startTime;

    /**
     * Chooses a reference point for a group of faces and passes it to applyNormalsDirection. Mode
     * 1 uses the first face owner's center; any other mode uses elements 6 to 8 of
     * Face.getBounds3D. A single face whose owner has only that face instead passes the point and
     * its first vertex's normal to Vec3.subtractAssign. A single face whose owner has other faces
     * falls back to the owner's center. Exceptions are printed and do not stop the call.
     */
    public static void applyNormalsForGroup(ArrayList<Face> faceList, int mode) {
        // The method works on a snapshot of the list, so later changes to the caller's list do not
        // affect this pass.
        ArrayList<Face> arrayList = new ArrayList<>(faceList);
        // An empty group returns at once and leaves every face untouched.
        if (arrayList.size() == 0) {
            return;
        }
        float[] fArr = null;
        try {
            if (mode == 1) {
                fArr = arrayList.get(0).owner.getCenter();
            } else {
                // Elements 6 to 8 of the bounds array are read as the center of the faces'
                // combined bounds.
                float[] fArrayForTask = Face.getBounds3D(arrayList);
                fArr = new float[]{fArrayForTask[6], fArrayForTask[7], fArrayForTask[8]};
            }
            // The single-face rule overrides whichever point the mode produced.
            if (arrayList.size() == 1) {
                if (arrayList.get(0).owner.faces.size() == 1) {
                    if (arrayList.get(0).dots.size() > 0) {
                        Vec3.subtractAssign(fArr, arrayList.get(0).dots.get(0).normal);
                    }
                } else {
                    fArr = arrayList.get(0).owner.getCenter();
                }
            }
            // For an owner on layer 4, y is set to -999999 and x and z are kept, so the point sits
            // far below the faces.
            if (arrayList.get(0).owner.layer == 4) {
                fArr[1] = -999999.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fArr != null) {
            applyNormalsDirection(arrayList, fArr);
        }
    }

    /**
     * Returns nine floats: min x, y, z, then max x, y, z, then the midpoint of each axis. For
     * example, positions (0,2,-1) and (4,0,3) give [0,0,-1, 4,2,3, 2,1,1]. With an empty list the
     * mins stay at Float.MAX_VALUE, the maxes stay at its negative, and each midpoint is (MAX +
     * -MAX) * 0.5 = 0.
     */
    public static float[] computeBounds(ArrayList<Vertex> arrayList) {
        float[] fArr = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        // -3.4028235E38f is the negative of Float.MAX_VALUE, so the first vertex replaces every
        // max component.
        float[] fArr2 = {-3.4028235E38f, -3.4028235E38f, -3.4028235E38f};
        Iterator<Vertex> it = arrayList.iterator();
        while (it.hasNext()) {
            Vertex next = it.next();
            float[] fArr3 = next.position;
            if (fArr3[0] < fArr[0]) {
                fArr[0] = fArr3[0];
            }
            if (fArr3[1] < fArr[1]) {
                fArr[1] = fArr3[1];
            }
            if (fArr3[2] < fArr[2]) {
                fArr[2] = fArr3[2];
            }
            if (fArr3[0] > fArr2[0]) {
                fArr2[0] = fArr3[0];
            }
            if (fArr3[1] > fArr2[1]) {
                fArr2[1] = fArr3[1];
            }
            if (fArr3[2] > fArr2[2]) {
                fArr2[2] = fArr3[2];
            }
        }
        // Each midpoint is the average of that axis's min and max.
        float f = (fArr2[0] + fArr[0]) * 0.5f;
        float f2 = (fArr2[1] + fArr[1]) * 0.5f;
        float f3 = (fArr2[2] + fArr[2]) * 0.5f;
        return new float[]{fArr[0], fArr[1], fArr[2], fArr2[0], fArr2[1], fArr2[2], f, f2, f3};
    }

    /**
     * Orients each face's normals against the point fArr, then smooths a subset. Every face in the
     * batch gets the same smoothGroup first. computeSmoothNormals only merges vertices whose faces
     * share a smoothGroup, so this batch blends with itself but not with faces stamped at another
     * time. A face's updateNormals result becomes its visible flag. Only visible faces with
     * normalMode 1 or -1 whose owner has nameIndex 0 are smoothed.
     */
    public static void applyNormalsDirection(ArrayList<Face> arrayList, float[] fArr) {
        ArrayList<Face> arrayList2 = new ArrayList<>(arrayList);
        // Casting the millisecond clock to int wraps the value. Two calls within the same
        // millisecond get the same group id.
        int smoothGroup = (int) System.currentTimeMillis();
        Iterator<Face> it = arrayList2.iterator();
        while (it.hasNext()) {
            it.next().smoothGroup = smoothGroup;
        }
        ArrayList<Face> arrayList3 = new ArrayList<>();
        Iterator<Face> it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            Face next = it2.next();
            next.visible = next.updateNormals(fArr);
            // normalMode is refreshed before it is read on the next line, so the filter sees the
            // mode that fits the new normals.
            next.updateNormalMode();
            int i = next.normalMode;
            if (i == 1 || i == -1) {
                if (next.visible && next.owner.nameIndex == 0) {
                    arrayList3.add(next);
                }
            }
        }
        computeSmoothNormals(arrayList3);
    }

    /**
     * Sets selected to arg on each face of the object whose elementId equals eln, and refreshes
     * only those faces. When no face matches, nothing changes.
     */
    public static void selectByNumber(SceneObject2 o_obj, boolean arg, int eln) {
        Iterator<Face> it = o_obj.faces.iterator();
        while (it.hasNext()) {
            Face f = it.next();
            if (f.elementId == eln) {
                f.selected = arg;
                refreshFace(f);
            }
        }
    }

    /**
     * Gives each face a flat normal and then smooths the faces whose normalMode asks for it. A
     * face with at least 3 vertices gets the normal of its first triangle on every vertex. A
     * 6-vertex face gets the second triangle's normal on vertices 3 to 5. If a normal cannot be
     * computed, or an exception occurs, the vertices get the up vector (0,1,0). A face's visible
     * flag ends up true only when its normals were written without error.
     */
    public static void setHardNormals(ArrayList<Face> arrayList) {
        ArrayList<Face> arrayList2 = new ArrayList<>(arrayList);
        ArrayList<Face> arrayList3 = new ArrayList<>();
        Iterator<Face> it = arrayList2.iterator();
        while (it.hasNext()) {
            Face next = it.next();
            // This runs outside the try, so a null entry throws out of the method and the faces
            // after it are skipped.
            Objects.requireNonNull(next);
            // Stays false for faces with fewer than 3 vertices and for faces whose first block
            // throws, so those faces end up hidden.
            boolean var2 = false;
            try {
                if (next.dots.size() >= 3) {
                    float[] fArrComputeNormal = Face.computeNormal(next, next.dots.get(0).position, next.dots.get(1).position, next.dots.get(2).position);
                    // The second triangle's normal is written from this index onward. With a valid
                    // first normal it starts at 3, so only vertices 3 to 5 are overwritten.
                    int iSize = 3;
                    if (fArrComputeNormal != null) {
                        for (Vertex dot : next.dots) {
                            float[] fArr2 = dot.normal;
                            fArr2[0] = fArrComputeNormal[0];
                            fArr2[1] = fArrComputeNormal[1];
                            fArr2[2] = fArrComputeNormal[2];
                        }
                    } else {
                        for (Vertex dot2 : next.dots) {
                            float[] var5 = dot2.normal;
                            var5[0] = 0.0f;
                            var5[1] = 1.0f;
                            var5[2] = 0.0f;
                        }
                        // When the first triangle is degenerate, the start index drops to 0. A
                        // valid second normal then replaces the up vector on all six vertices.
                        iSize = 0;
                    }
                    if (next.dots.size() == 6) {
                        try {
                            float[] fArrComputeNormal2 = Face.computeNormal(next, next.dots.get(3).position, next.dots.get(4).position, next.dots.get(5).position);
                            if (fArrComputeNormal2 != null) {
                                while (iSize < next.dots.size()) {
                                    float[] fArr4 = next.dots.get(iSize).normal;
                                    fArr4[0] = fArrComputeNormal2[0];
                                    fArr4[1] = fArrComputeNormal2[1];
                                    fArr4[2] = fArrComputeNormal2[2];
                                    iSize++;
                                }
                            }
                            // The face counts as processed even if the second normal came back
                            // null, in which case vertices 3 to 5 keep the first triangle's
                            // normal.
                            var2 = true;

                        } catch (Exception e_nh) {
                            // A failure on the second triangle resets all six vertices to up, and
                            // visible stays false.
                            Log.e("MY_ERROR", "setNormalsHard2: ", e_nh.fillInStackTrace());
                            for (Vertex dot3 : next.dots) {
                                float[] var5 = dot3.normal;
                                var5[0] = 0.0f;
                                var5[1] = 1.0f;
                                var5[2] = 0.0f;
                            }
                        }
                    } else {
                        var2 = true;
                    }
                }
            } catch (Exception e_nh) {
                // A failure on the first triangle also resets every vertex to up and leaves the
                // face hidden.
                Log.e("MY_ERROR", "setNormalsHard1: ", e_nh.fillInStackTrace());
                for (Vertex dot4 : next.dots) {
                    float[] var5 = dot4.normal;
                    var5[0] = 0.0f;
                    var5[1] = 1.0f;
                    var5[2] = 0.0f;
                }
            }
            // Unlike applyNormalsDirection, this method does not refresh normalMode, so the filter
            // below reads the face's existing mode.
            next.visible = var2;
            int i = next.normalMode;
            if (i == 1 || i == -1) {
                if (var2 && next.owner.nameIndex == 0) {
                    arrayList3.add(next);
                }
            }
        }
        computeSmoothNormals(arrayList3);
    }

    /**
     * Removes each face from its owner's face list but leaves the face's owner field set. A face
     * that appears twice is removed once, because the second remove finds nothing.
     */
    public static void removeFromParent(ArrayList<Face> arrayList) {
        for (Face face : arrayList) {
            face.owner.faces.remove(face);
        }
    }

    /**
     * Records an undoable command for the editor's current selection and then widens the selection
     * to all of the editor's vertices. The command keeps a reference to the old selectedVertices
     * list and the handles, and UndoManager.redetachCmd serves as both undo and redo. The push is
     * done while holding the UndoManager.class lock. The command is pushed before selectedVertices
     * is reassigned, so it refers to the list that was selected, not the full vertex list.
     */
    public static void executeCommand(MeshEditor meshEditor) {
        ArrayList<Vertex> vertexList = meshEditor.selectedVertices;
        ArrayList<TaskCallback> taskCallbacks = meshEditor.handles;
        synchronized (UndoManager.class) {
            UndoManager.CommandData commandDataNewCommand = new UndoManager.CommandData();
            commandDataNewCommand.targetMesh = meshEditor;
            commandDataNewCommand.polygons = vertexList;
            commandDataNewCommand.undoAction = UndoManager.redetachCmd;
            commandDataNewCommand.redoAction = commandDataNewCommand.undoAction;
            commandDataNewCommand.attachments = taskCallbacks;
            UndoManager.pushCommand(commandDataNewCommand, meshEditor.scene);
        }
        meshEditor.selectedVertices = meshEditor.vertices;
        // onBuilt runs after the reassignment, so it sees the full vertex list as the selection.
        meshEditor.onBuilt();
    }

    /**
     * Runs UiTaskRunnable with mode 0 on a new thread and returns at once, without waiting for it.
     */
    public static void startSelectionJob(Scene scene, ArrayList<SceneObject2> objDataArray) {
        new Thread(new UiTaskRunnable(objDataArray, scene, 0)).start();
    }

    /**
     * Runs FlipNormalsTask with mode 1 on a new thread; isObject and alt are forwarded unchanged.
     */
    public static void startBackgroundJob(Scene scene, boolean isObject, boolean alt) {
        new Thread(new FlipNormalsTask(isObject, scene, 1, alt)).start();
    }

    public static void startBackgroundTask(Scene scene, boolean hide) {
        // The launch time is written to the static field and also passed to the runnable.
        double start = startTime = System.currentTimeMillis();

        new Thread(new ThresholdApplyRunnable(scene, start, hide)).start();
    }

    /**
     * Builds a new scene named text from the selected, unlocked objects of Scene.instance, or
     * shows a message and returns null. Materials of the copies are deduplicated within this pass:
     * each distinct material is either kept shared or copied once, and every face then points at
     * the result. The shapes list is rebuilt so that only entries referenced by a copied mechanism
     * survive, and the groupIds of the mechanisms are renumbered to match.
     */
    public static Scene extractSelection(aMain aMainVar, String text, boolean newMesh) {
        // Extraction works on whole objects, so it is refused while individual elements are being
        // edited.
        if (EditMode.isEditingElements()) {
            GeometryUtils.showResourceOnUi(aMainVar, R.string.pleaseselectobjfirst);
            return null;
        }
        Scene scene = Scene.instance;
        ArrayList<SceneObject2> arrayList = getSelectedElements(scene);
        if (arrayList.size() == 0) {
            GeometryUtils.showResourceOnUi(aMainVar, R.string.pleaseSelectUnitfirst);
            return null;
        }
        Scene scene2 = new Scene(text);
        Scene.copyObjects(Scene.instance, scene2, arrayList);
        Scene scene3 = scene2;
        ArrayList<SceneMesh> arrayList2 = new ArrayList<>();
        // A fresh stamp marks which materials have already been resolved in this pass.
        aMain.saveKey++;
        Iterator<SceneObject2> it = scene2.objects.iterator();
        while (it.hasNext()) {
            Iterator<Face> it2 = it.next().faces.iterator();
            while (it2.hasNext()) {
                Face next = it2.next();
                // The material's vertexStride field serves as the stamp. A material shared by many
                // faces is resolved only the first time it is met.
                if (next.context != null && next.context.vertexStride != aMain.saveKey) {
                    next.context.vertexStride = aMain.saveKey;
                    // Materials that are the null material or one of the gizmo materials stay
                    // shared with the source scene unless newMesh asks for fresh copies. All other
                    // materials are copied with copyWithMaterial and added to the new scene.
                    if ((next.context == SceneMesh.MAT_NULL || next.context == SceneMesh.PHYSIC_GIZMO || next.context == SceneMesh.ACTOR_GIZMO || next.context == SceneMesh.LIGHT_GIZMO) && !newMesh) {
                        next.context.parent = next.context;
                    } else {
                        next.context.parent = next.context.copyWithMaterial();
                        arrayList2.add(next.context.parent);
                    }
                }
                // Every face, including the second and later users of a material, is pointed at
                // the resolved material stored in parent.
                next.context = next.context.parent;
            }
        }
        scene3.materials.addAll(arrayList2);
        // Each source shape is first added and then replaced by a new placeholder flagged -777.
        // Only the length of the list is kept at this point.
        scene3.shapes.addAll(scene.shapes);
        ArrayList<WorktableInfo> arrayList3 = scene3.shapes;
        for (int i = 0; i < arrayList3.size(); i++) {
            arrayList3.set(i, new WorktableInfo());
            arrayList3.get(i).flags = -777;
        }
        try {
            // A second, new stamp marks the shapes entries that a mechanism actually uses.
            aMain.saveKey++;
            Iterator<Mechanism> it3 = scene3.meshes.iterator();
            while (it3.hasNext()) {
                Mechanism x_rect = it3.next();
                // A groupId of 100000 or more names a shapes index plus 100000. For example,
                // 100002 refers to index 2, which is copied from the source scene and flagged with
                // the stamp.
                if (x_rect.groupId >= 100000) {
                    int i2 = x_rect.groupId - 100000;
                    WorktableInfo copyData = scene.shapes.get(i2).copy();
                    copyData.flags = aMain.saveKey;
                    scene3.shapes.set(i2, copyData);
                }
            }
            ArrayList<WorktableInfo> arrayList4 = scene3.shapes;
            int i3 = arrayList4.size();
            // Walks the list from the end and removes every placeholder still flagged -777.
            // Removing from the end keeps the indices of entries not yet visited valid.
            while (true) {
                i3--;
                if (i3 >= 0) {
                    if (arrayList4.get(i3).flags == -777) {
                        arrayList4.remove(i3);
                        Iterator<Mechanism> it4 = scene3.meshes.iterator();
                        while (it4.hasNext()) {
                            Mechanism elNext = it4.next();
                            int i4 = elNext.groupId;
                            // Every mechanism that points past the removed index is shifted down
                            // by one. For example, with shapes [A,B,C] and one mechanism at
                            // 100002, index 1 is removed (100002 becomes 100001) and then index 0
                            // is removed (100001 becomes 100000), leaving [C'] referenced by
                            // 100000.
                            if (i4 >= 100000 && i3 + 100000 < i4) {
                                elNext.groupId = i4 - 1;
                            }
                        }
                    }
                } else {
                    return scene3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return scene3;
        }
    }

    /**
     * Mirrors UV component i of each face within that face's own range of values. The previous UVs
     * are recorded for undo. Only renderables whose owner has nameIndex 0 are changed. For
     * example, component values 0.2 and 0.6 have a midpoint of 0.4, so 0.2 becomes 0.6 and 0.6
     * becomes 0.2.
     */
    public static void flipUvAxis(Scene scene, ArrayList<SceneObject> ve_sbj, int i) {
        ArrayList<Anchor> arrayListRotatePoly = new ArrayList<>();
        Iterator<SceneObject> it = ve_sbj.iterator();
        while (it.hasNext()) {
            Iterator<Face> it2 = it.next().collectRenderables(scene).iterator();
            while (it2.hasNext()) {
                Face next = it2.next();
                if (next.owner.nameIndex == 0) {
                    float f2 = Float.MAX_VALUE;
                    float f = -3.4028235E38f;
                    for (Vertex vertex : next.dots) {
                        // The UV is cloned before the flip, so the anchor holds the values from
                        // before the flip.
                        arrayListRotatePoly.add(new Anchor(vertex, vertex.uv.clone()));
                        float[] fArr = vertex.uv;
                        if (fArr[i] > f) {
                            f = fArr[i];
                        }
                        if (fArr[i] < f2) {
                            f2 = fArr[i];
                        }
                    }
                    // The midpoint is computed from this face's values only, so each face flips in
                    // place and does not move to another part of the texture.
                    float f3 = (f + f2) * 0.5f;
                    for (Vertex vertex2 : next.dots) {
                        float[] fArr2 = vertex2.uv;
                        fArr2[i] = -(fArr2[i] - f3) + f3;
                    }
                }
            }
        }
        // The command is pushed with a null scene and only the UV anchors, with no material
        // anchors.
        UndoManager.pushObjectsCommand(null, UndoManager.swapMaterialsCmd, null, arrayListRotatePoly);
    }

    /**
     * Mirrors the vertices on axis i around the center of their own bounds, so p becomes 2c - p (c
     * = 1, p = 3 gives -1). The normal component on that axis is negated and written through
     * Vertex.setAxis at i + 9. Each owning object's normal is negated once per call, guarded by
     * the saveKey stamp. Errors are only logged, so a failure can leave part of the list mirrored.
     */
    public static void mirrorAxis(ArrayList<Vertex> polyList, int i, SceneObject sceneObject_el) {
        try {
            // The center comes from elements 6 to 8 of computeBounds. An empty list gives center
            // 0, and the loop below then has nothing to do.
            float[] boundsLocal = computeBounds(polyList);
            float[] fArr = {boundsLocal[6], boundsLocal[7], boundsLocal[8]};
            // A fresh stamp ensures each owning object's normal is negated once, even when many of
            // its vertices are in the list.
            aMain.saveKey++;
            for (Vertex vertex : polyList) {
                float[] fArr2 = vertex.position;
                fArr2[i] = fArr2[i] - fArr[i];
                fArr2[i] = (-fArr2[i]) + fArr[i];
                Vertex.setAxis(vertex, i, fArr2[i]);
                float[] fArr3 = vertex.normal;
                float f = -fArr3[i];
                fArr3[i] = f;
                Vertex.setAxis(vertex, i + 9, f);
                // vertex.owner is the vertex's face, and that face's owner is the object whose
                // stamp and normal are used here.
                SceneObject2 sceneObject = vertex.owner.owner;
                if (sceneObject.stamp != aMain.saveKey) {
                    sceneObject.stamp = aMain.saveKey;
                    float[] fArr4 = sceneObject.normal;
                    fArr4[0] = fArr4[0] * -1.0f;
                    fArr4[1] = fArr4[1] * -1.0f;
                    fArr4[2] = fArr4[2] * -1.0f;
                }
            }
        } catch (Exception e) {
            GeometryUtils.logError("Error mirror object");
        }
    }

    /**
     * Mirrors the current editor's selected vertices on axis i. It returns silently if the
     * controller, its current renderer, the scene, the active target, the target's position or the
     * selection is null. The transform undo command is created before mirrorAxis changes the
     * vertices.
     */
    public static void mirrorSelection(ModelScreen rendererController, int i) {
        MeshEditor targetRenderer;
        if (rendererController == null || (targetRenderer = rendererController.currentRenderer) == null) {
            return;
        }
        Scene scene = targetRenderer.scene;
        if (scene == null) {
            return;
        }
        SceneObject sceneObject = targetRenderer.activeTarget;
        if (sceneObject == null || sceneObject.position == null) {
            return;
        }
        ArrayList<Vertex> selectedVertices = targetRenderer.selectedVertices;
        if (selectedVertices == null) {
            return;
        }
        UndoManager.createTransformCommand(scene, sceneObject, UndoManager.transformFacesCmd, i, 0.0f, selectedVertices, null, targetRenderer.instanceId);
        MeshEditor targetRenderer3 = rendererController.currentRenderer;
        // The current renderer is read again from the controller. mirrorAxis receives the
        // renderer's selection and target, not the local variables checked above.
        mirrorAxis(targetRenderer3.selectedVertices, i, targetRenderer3.activeTarget);
    }

    // Stores the touch-down position in lastTouch.
    public static void recordTouch(float[] lastTouch, MotionEvent event) {
        // Other actions leave lastTouch unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Sound 8 is played at volume 0.9 on each touch-down, before the position is stored.
            SoundManager.playSoundWithVolume(8, 0.9f);
            lastTouch[0] = event.getX();
            lastTouch[1] = event.getY();
        }
        event.getAction();
    }

    // Returns the dominant drag delta since the last call, scaled by the given factor.
    public static float touchDelta(float[] lastTouch, MotionEvent event, float scale) {
        // lastTouch must already hold a position, normally from recordTouch, or the first delta is
        // measured from whatever it contained.
        float x = event.getX();
        float y = event.getY();
        float dx = x - lastTouch[0];
        // The y delta is reversed because screen y grows downward, so a drag upward gives a
        // positive value.
        float dy = lastTouch[1] - y;
        // The new point is stored, so each call measures only the movement since the previous
        // call.
        lastTouch[0] = x;
        lastTouch[1] = y;
        // Horizontal motion wins unless the vertical motion exceeds it by more than 2 pixels, and
        // a vertical result is damped by 0.1. For example, dx 3 and dy 4 give 3 * scale because 3
        // + 2 >= 4. dx 1 and dy 10 give 10 * 0.1 = 1, times scale.
        return (!(Math.abs(dx) + 2.0f >= Math.abs(dy)) ? dy * 0.1f : dx) * scale;
    }

    // Finds the object with the pick id, or the owner of a face with that pick id.
    public static SceneObject2 findElementById(Scene scene, int pickId) {
        // Objects are searched first, so when an object and a face share an id, the object wins.
        for (SceneObject2 obj : scene.objects) {
            if (obj.pickId == pickId) {
                return obj;
            }
        }
        // The second pass returns the owner of the first face with a matching id.
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (it.hasNext()) {
            for (Face face : it.next().faces) {
                if (face.pickId == pickId) {
                    return face.owner;
                }
            }
        }
        // When neither pass finds the id, the result is null.
        return null;
    }

    /**
     * Rotates the UVs of every face of the selected, unlocked objects through rotateFaceVertices,
     * then pushes all recorded anchors as one undo command on Scene.instance.
     */
    public static void rotateSelectedUvs() {
        ArrayList<SceneObject2> arrayList = getSelectedElements(Scene.instance);

        ArrayList<Anchor> arrayList2 = new ArrayList<>();
        Iterator<SceneObject2> it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.addAll(rotateFaceVertices(it.next().faces));
        }
        UndoManager.pushObjectsCommand(Scene.instance, UndoManager.swapMaterialsCmd, null, arrayList2);
    }

    /**
     * Detaches each selected, unlocked object from its group. The ObjectGroup itself stays in the
     * scene's links list.
     */
    public static void clearSelectedGroups() {
        Iterator<SceneObject2> it = getSelectedElements(Scene.instance).iterator();
        while (it.hasNext()) {
            it.next().group = null;
        }
    }

    /**
     * Returns SceneObject2.boundsOf for the selected, unlocked objects that have faces. The result
     * can be null, and callers check for that.
     */
    public static float[] getSelectionBounds(Scene scene) {
        ArrayList<SceneObject2> arrayList = getSelectedWithFaces(scene);
        return SceneObject2.boundsOf(arrayList);
    }

    /**
     * Creates a light above the current selection, or at the camera position when no bounds exist.
     * In element-editing mode the bounds come from the selected faces and no objects are passed
     * on. Otherwise the bounds come from the selected objects, which are also passed to
     * LightCreateAction. The new position uses x and z from elements 6 and 8 of the bounds and y
     * from element 4 plus 0.25.
     */
    public static void addLightObject(aMain mainActivity, SceneMesh mesh) {
        float[] center;
        float[] position = new float[3];
        ArrayList<SceneObject2> arrayList = new ArrayList<>();
        if (EditMode.isEditingElements()) {
            center = getSelectedCenter(Scene.instance);
        } else {
            float[] bounds = getSelectionBounds(Scene.instance);
            arrayList.addAll(getSelectedElements(Scene.instance));
            center = bounds;
        }
        if (center != null) {
            position[0] = center[6];
            position[1] = center[4] + 0.25f;
            position[2] = center[8];
        } else {
            float[] position2 = ObjectSettingView.getCameraPosition();
            position[0] = position2[0];
            position[1] = position2[1];
            position[2] = position2[2];
        }

        // Creation is deferred to the GL view, which runs LightCreateAction with the given mesh
        // and raw resource.
        mainActivity.glView.runWithCallback(mesh, new LightCreateAction(mainActivity, position, arrayList), R.raw.x_obj_light);
    }

    /**
     * When clear is set, every actor unit, group, object and face in the scene is deselected and
     * each face vertex is marked dirty in buffer group 0. Then each object in objList is set to
     * select. An exception during clearing is reported and the loop over objList still runs.
     */
    public static void selectGroups(Scene scene, ArrayList<SceneObject> objList, boolean clear, boolean select) {
        if (clear) {
            try {
                Iterator<ActorUnit> it2 = scene.pointLinks.iterator();
                while (it2.hasNext()) {
                    it2.next().selected = false;
                }
                Iterator<ObjectGroup> it3 = scene.links.iterator();
                while (it3.hasNext()) {
                    it3.next().selected = false;
                }
                Iterator<SceneObject2> it4 = scene.objects.iterator();
                while (it4.hasNext()) {
                    SceneObject2 next = it4.next();
                    next.selected = false;
                    for (Face face : next.faces) {
                        face.selected = false;
                        Iterator<Vertex> it5 = face.dots.iterator();
                        while (it5.hasNext()) {
                            // Group 0 is used here, not EditMode.currentMode.getGroup as in
                            // refreshFace.
                            it5.next().markDirty(0);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e, androidx.activity.result.a_2.a("GParentSelect_all: "), "MY_ERROR");
            }
        }
        Iterator<SceneObject> it6 = objList.iterator();
        while (it6.hasNext()) {
            it6.next().selected = select;
        }
    }

    /**
     * Copies the elements into scene2. arrayList2 receives the new objects and arrayList3 the new
     * vertices. A renderer, group or mechanism shared by several elements is copied once: after
     * first use the source's parent field holds the copy, and later elements reuse it. Each light
     * is copied per object and sets visible.
     */
    public static ModelInfo duplicateElements(Scene scene, Scene scene2, ArrayList<SceneObject2> elementList, ArrayList<SceneObject2> arrayList2, ArrayList<Vertex> arrayList3) {
        ModelInfo copyInfo = new ModelInfo();
        // The loop treats a null duplicate field on a renderer, group or mechanism as not yet
        // copied. Scene.clearLinks is called before the loop and again after it.
        Scene.clearLinks(scene);
        for (SceneObject2 element : elementList) {
            SceneObject2 object2Copy = SceneObject2.copy(element);
            Light light = element.light;
            if (light != null) {
                object2Copy.light = light.copyFor(object2Copy);
                scene2.addLight(object2Copy.light);
                // The copied light's selection is also registered in the target scene's
                // sharedObjects.
                scene2.sharedObjects.add(object2Copy.light.selection);
                copyInfo.visible = true;
            }
            scene2.objects.add(object2Copy);
            arrayList2.add(object2Copy);
            ActorUnit parent = element.renderer;
            if (parent != null) {
                if (parent.duplicate == null) {
                    parent.duplicate = ActorUnit.copy(parent);
                    scene2.pointLinks.add(element.renderer.duplicate);
                }
                object2Copy.renderer = element.renderer.duplicate;
            }
            ObjectGroup parent2 = element.group;
            if (parent2 != null) {
                if (parent2.duplicate == null) {
                    parent2.duplicate = ObjectGroup.copy(parent2);
                    scene2.links.add(element.group.duplicate);
                }
                object2Copy.group = element.group.duplicate;
            }
            Mechanism movementArgumentReference = element.kind;
            if (movementArgumentReference != null) {
                if (movementArgumentReference.duplicate == null) {
                    movementArgumentReference.duplicate = Mechanism.copyMechanism(movementArgumentReference);
                    scene2.meshes.add(element.kind.duplicate);
                }
                object2Copy.kind = element.kind.duplicate;
            }
            for (Face face : element.faces) {
                // The copied face's elementId is the source elementId times 0.95, truncated to an
                // int. For example, 20 gives 19 and 1 gives 0.
                Face object2Copy2 = Face.copyFace(face, object2Copy, (int) (face.elementId * 0.95f), true);
                for (Vertex vertex : face.dots) {
                    // Every copied vertex is collected in arrayList3, in face order, so the caller
                    // can process the new vertices.
                    arrayList3.add(Vertex.copyVertex(vertex, object2Copy2));
                }
            }
        }
        Scene.clearLinks(scene);

        return copyInfo;
    }

    /**
     * Merges the objects of mainActivity.scene into Scene.instance and makes them the active,
     * undoable selection. Nothing happens if either scene is null. The objects are moved before
     * they are selected, so moveElements centers them on the selection that existed in
     * Scene.instance before the merge. After the undo command is pushed, the activity's scene is
     * cleared, ids are refreshed, and a new pick is requested.
     */
    public static void commitEdit(aMain mainActivity) {
        Scene scene;
        Scene scene2 = Scene.instance;
        if (scene2 == null || (scene = mainActivity.scene) == null) {
            return;
        }
        scene2.appendObjects(scene, true, null);
        if (mainActivity.scene.objects.size() > 0) {
            moveElements(mainActivity.scene.objects, Scene.instance, null);
        }
        selectElementList(Scene.instance, mainActivity.scene.objects, true);
        mainActivity.selectLevel(EditMode.unitMode, true);
        ModelScreen rendererController = mainActivity.renderer;
        // The editor returned by pushAndBind is synced, and its shells become the payload of the
        // remove/restore undo command.
        MeshEditor editorRenderer = rendererController.pushAndBind(new SwipeControlScene(rendererController));
        editorRenderer.syncTransform(null);
        UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd, Scene.instance, editorRenderer.shells, null, null);
        mainActivity.scene = null;
        Scene.instance.updateIds();
        aMain.applyScene(Scene.instance);
        SceneRenderer.pickPending = true;
    }

    public static void startAsyncTask(Scene scene, EditMode mode) {
        // Runs RecalcNormalsRunnable with mode 0 on a new thread without waiting for it.
        new Thread(new RecalcNormalsRunnable(mode, scene, 0)).start();
    }

    /**
     * Selects the first object whose pickId matches, without deselecting others, and returns it,
     * or null when no object matches. An object that is already selected is returned without a
     * refresh.
     */
    public static SceneObject2 selectElementById(Scene scene, int pickId) {
        SceneObject2 part = null;
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SceneObject2 next = it.next();
            if (next.pickId == pickId) {
                part = next;
                break;
            }
        }
        if (part == null) {
            return null;
        }
        if (part.selected) {
            return part;
        }
        part.selected = true;
        refreshElement(part);
        return part;
    }

    /**
     * Toggles the object with the given pickId after playing sound 8 at volume 1.1. A negative
     * flags value first deselects every unlocked object. So an object that was selected is cleared
     * by that step and then toggled back on, and it ends up as the only selected object.
     */
    public static SceneObject2 toggleElementById(Scene scene, int pickId, int flags) {
        SoundManager.playSoundWithVolume(8, 1.1f);
        SceneObject2 part = null;
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SceneObject2 next = it.next();
            if (next.pickId == pickId) {
                part = next;
                break;
            }
        }
        if (part == null) {
            return null;
        }
        if (flags < 0) {
            setAllSelected(scene, false, true);
        }
        // true ^ selected flips the boolean.
        part.selected = true ^ part.selected;
        refreshElement(part);
        // prepareAsync runs once after the change, not once per object.
        FaceNormalRenderer.prepareAsync(scene);
        return part;
    }

    /**
     * When flag is set, every unlocked object is deselected first. Then each listed object is
     * selected and refreshed, and prepareAsync runs once when the iterator is exhausted.
     */
    public static void selectElementList(Scene scene, ArrayList<SceneObject2> partList, boolean flag) {
        if (flag) {
            setAllSelected(scene, false, true);
        }
        Iterator<SceneObject2> it = partList.iterator();
        while (true) {
            if (!it.hasNext()) {
                FaceNormalRenderer.prepareAsync(scene);
                return;
            }
            SceneObject2 next = it.next();
            next.selected = true;
            refreshElement(next);
        }
    }

    /**
     * Orients normals separately for each element. The list is sorted in place with
     * HashComparator, and each run of consecutive faces that share both elementId and owner goes
     * to applyNormalsForGroup in mode 2, which uses the center of the run's bounds. Faces with the
     * same elementId and owner are grouped only when the sort places them next to each other. The
     * list must not be empty, because the first face seeds the run.
     */
    public static void setNormalsByCenter(ArrayList<Face> arrayList) {
        GeometryUtils.logError("set normals by center ELEMENT");
        Collections.sort(arrayList, HashComparator.INSTANCE);
        ArrayList<Face> arrayList2 = new ArrayList<>();
        int i = arrayList.get(0).elementId;
        SceneObject2 eLMObjdataArray = arrayList.get(0).owner;
        for (Face face : arrayList) {
            // The first face matches the seed values, so the empty starting run is never flushed.
            // The last run is flushed after the loop.
            if (face.elementId != i || face.owner != eLMObjdataArray) {
                applyNormalsForGroup(arrayList2, 2);
                arrayList2.clear();
            }
            arrayList2.add(face);
            i = face.elementId;
            eLMObjdataArray = face.owner;
        }
        // This flush handles the final run, which the loop leaves pending.
        applyNormalsForGroup(arrayList2, 2);
    }

    /**
     * Marks every vertex of the object's faces dirty in the buffer group that the current mode
     * assigns to the face's first vertex, so all of a face's vertices share one group. A face with
     * no vertices throws here. The exception is reported and the remaining faces are skipped.
     */
    public static void refreshElement(SceneObject2 objData_Elem) {
        try {
            Iterator<Face> it = objData_Elem.faces.iterator();
            while (it.hasNext()) {
                Face face = it.next();
                int bufferIndex = EditMode.currentMode.getGroup(face.dots.get(0));
                Iterator<Vertex> it2 = face.dots.iterator();
                while (it2.hasNext()) {
                    it2.next().markDirty(bufferIndex);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, androidx.activity.result.a_2.a("Obj_RunTimeUpdate: "), "MY_ERROR");
        }
    }

    /**
     * Unlike refreshElement, each vertex here gets its own group from the current mode.
     */
    public static void refreshFace(Face face) {
        try {
            Iterator<Vertex> it = face.dots.iterator();
            while (it.hasNext()) {
                Vertex vertex = it.next();
                vertex.markDirty(EditMode.currentMode.getGroup(vertex));
            }
        } catch (Exception e) {
            ErrorReporter.report(e, androidx.activity.result.a_2.a("Face_RunTimeUpdate: "), "MY_ERROR");
        }
    }

    /**
     * Appends the vertices of the given objects to the end of their materials' vertex buffers. For
     * each material it counts faces (layer) and vertices (group). It copies the existing data into
     * a larger direct buffer, writes sceneBlock floats per new vertex, records each face and
     * vertex offset, and then swaps the buffers in. A material's owner must be the MeshBuffers
     * whose material it is, because vertices are written through mesh.owner.normalBuffer. The
     * objects' vertices are expected to be absent from the buffers, since they are added after the
     * existing ones.
     */
    public static void rebuildBuffers(Scene scene, ArrayList<SceneObject2> arrayList) {
        if (arrayList.size() == 0) {
            return;
        }
        Iterator<SceneMesh> it = scene.materials.iterator();
        while (it.hasNext()) {
            SceneMesh next = it.next();
            // Both counters are reused as scratch counts: layer counts faces and group counts
            // vertices for this rebuild only.
            next.layer = 0;
            next.group = 0;
        }
        Iterator<SceneObject2> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            for (Face next2 : it2.next().faces) {
                next2.context.layer++;
                SceneMesh mesh = next2.context;
                mesh.group += next2.dots.size();
            }
        }
        // A single scratch block is filled per vertex and then copied into the buffer.
        float[] fArr = new float[scene.sceneBlock];
        for (MeshBuffers fromMesh : scene.renderData) {
            SceneMesh mesh2 = fromMesh.material;
            if (mesh2.layer != 0) {
                // Writing starts right after the existing data, at vertexCount * sceneBlock
                // floats. For example, with sceneBlock 16, 10 existing vertices and 6 new ones,
                // writing starts at float 160 and ends at 256.
                mesh2.vertexOffset = fromMesh.vertexCount * scene.sceneBlock;
                // Capacity is the existing floats plus the new floats, multiplied by
                // GeometryUtils.gridSizeX to get the byte count for allocateDirect. The buffer
                // uses native byte order.
                fromMesh.normalBuffer = ByteBuffer.allocateDirect((mesh2.vertexOffset + (mesh2.group * scene.sceneBlock)) * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asFloatBuffer();
                fromMesh.normalBuffer.position(0);
                // A duplicate is copied, so the position of the old vertices buffer is left
                // unchanged.
                FloatBuffer duplicateVB = fromMesh.vertices.duplicate();
                duplicateVB.position(0);
                fromMesh.normalBuffer.put(duplicateVB);
            }
        }
        Iterator<SceneObject2> it3 = arrayList.iterator();
        while (it3.hasNext()) {
            for (Face face : it3.next().faces) {
                SceneMesh mesh3 = face.context;
                if (mesh3 != null) {
                    // The face's offset is the float index of its first vertex.
                    face.bufferOffset = mesh3.vertexOffset;
                    mesh3.owner.normalBuffer.position(mesh3.vertexOffset);
                    for (Vertex vertex : face.dots) {
                        vertex.fillPosition(fArr, EditMode.defaultMode);
                        face.context.owner.normalBuffer.put(fArr);
                        int vertexOffset = mesh3.vertexOffset;
                        vertex.bufferOffset = vertexOffset;
                        // vertexOffset advances by one block per vertex, so after this loop it
                        // marks the end of the written data.
                        mesh3.vertexOffset = vertexOffset + scene.sceneBlock;
                    }
                }
            }
        }
        for (MeshBuffers fromMesh2 : scene.renderData) {
            SceneMesh mesh4 = fromMesh2.material;
            if (mesh4.layer != 0) {
                // Materials with no new faces keep their old buffers. The staging field
                // normalBuffer is cleared after the swap.
                fromMesh2.vertices = fromMesh2.normalBuffer;
                fromMesh2.normalBuffer = null;
                // The material gets a duplicate view that shares the new buffer's contents but has
                // its own position.
                mesh4.vertexBuffer = fromMesh2.vertices.duplicate();
                // vertexCount grows by the number of appended vertices, so a later call appends
                // after them.
                fromMesh2.vertexCount += fromMesh2.material.group;
            }
        }
    }

    /**
     * Clears the order mark that selectMarkedElements uses to flag materials.
     */
    public static void resetFlags(ArrayList<SceneMesh> arrayList) {
        Iterator<SceneMesh> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().order = 0;
        }
    }

    /**
     * When z is set, every face in the scene is deselected first. Then each listed face is set to
     * z2 and refreshed. Null entries are skipped.
     */
    public static void selectFaces(Scene scene, ArrayList<Face> arrayList, boolean z, boolean z2) {
        if (z) {
            setAllFacesSelected(scene, false);
        }
        Iterator<Face> it = arrayList.iterator();
        while (it.hasNext()) {
            Face next = it.next();
            if (next == null) {
                continue;
            }
            next.selected = z2;
            refreshFace(next);
        }
    }

    /**
     * Concatenates the strings in two passes: the first sums the lengths and the second copies the
     * characters into one array. An empty list gives an empty string. A null element throws.
     */
    public static String joinStrings(ArrayList<String> list) {
        int length = 0;
        for (String s : list) {
            length += s.length();
        }
        char[] chars = new char[length];
        int offset = 0;
        for (String s : list) {
            System.arraycopy(s.toCharArray(), 0, chars, offset, s.length());
            offset += s.length();
        }
        return new String(chars);
    }

    // Moves the faces into the target object, remembering the old owner's pick id as element id.
    public static void moveElementsTo(SceneObject2 target, ArrayList<Face> list) {
        for (Face face : list) {
            SceneObject2 owner = face.owner;
            // Faces already owned by the target are skipped, so they keep their elementId.
            if (target != owner) {
                face.elementId = owner.pickId;
                owner.faces.remove(face);
                target.faces.add(face);
                face.owner = target;
            }
        }
    }

    // Deselects the selected faces of the object and writes their vertex colors back into the buffer.
    public static void writeElementColors(SceneObject2 obj) {
        for (Face face : obj.faces) {
            if (!face.selected) {
                continue;
            }
            face.selected = false;
            for (Vertex vertex : face.dots) {
                // The color is written at floats 12 to 14 of the vertex's block, which starts at
                // bufferOffset.
                face.context.vertexBuffer.put(vertex.bufferOffset + 12, vertex.color[0]);
                face.context.vertexBuffer.put(vertex.bufferOffset + 13, vertex.color[1]);
                face.context.vertexBuffer.put(vertex.bufferOffset + 14, vertex.color[2]);
            }
        }
    }

    /**
     * Selects the first face in the list with the given pickId and builds its edge display. Other
     * faces keep their selection. Returns null when nothing matches.
     */
    public static Face findFaceById(ArrayList<Face> list, int pickId) {
        Iterator<Face> it = list.iterator();
        Face face = null;
        while (it.hasNext()) {
            Face next = it.next();
            if (next.pickId == pickId) {
                face = next;
                break;
            }
        }
        if (face == null) {
            return null;
        }
        face.selected = true;
        FaceNormalRenderer.buildFaceEdges(face);
        return face;
    }

    /**
     * Returns the renderer of the first object in the scene that belongs to the group and has a
     * non-null renderer. Returns null when there is no such object, or when the group or scene is
     * null.
     */
    public static ActorUnit findGroupView(Scene scene, ObjectGroup group) {
        ActorUnit result = null;
        if (group != null && scene != null) {
            for (SceneObject2 obj : scene.objects) {
                if (obj.group == group) {
                    ActorUnit renderer = obj.renderer;
                    if (renderer != null) {
                        return renderer;
                    }
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Makes the face with the given pickId the only selected face of the object. With highlight
     * set, its edges are built. Otherwise the color slots of its vertex blocks are filled with
     * Face.HIGHLIGHT_COLOR. Returns null, leaving the object's faces unchanged, when no face
     * matches.
     */
    public static Face selectFaceById(SceneObject2 obj, int pickId, boolean highlight) {
        Iterator<Face> it = obj.faces.iterator();
        Face face = null;
        while (it.hasNext()) {
            Face next = it.next();
            if (next.pickId == pickId) {
                face = next;
                break;
            }
        }
        if (face == null) {
            return null;
        }
        // Previously selected faces are cleared and their colors restored before the new face is
        // marked. Because writeElementColors only handles selected faces, marking the new face
        // first would clear it too.
        writeElementColors(obj);
        face.selected = true;
        if (highlight) {
            FaceNormalRenderer.buildFaceEdges(face);
        } else {
            float[] color = Face.HIGHLIGHT_COLOR;
            for (Vertex vertex : face.dots) {
                face.context.vertexBuffer.put(vertex.bufferOffset + 12, color[0]);
                face.context.vertexBuffer.put(vertex.bufferOffset + 13, color[1]);
                face.context.vertexBuffer.put(vertex.bufferOffset + 14, color[2]);
            }
        }
        return face;
    }

    /**
     * Finds the object with the pickId. An ungrouped object is selected through selectElementById.
     * For a grouped object, every object in its group is selected and refreshed, and the group is
     * returned. Nothing is deselected, and the group's own selected flag is not changed.
     */
    public static SceneObject getGroupOfElement(Scene scene, int groupkey) {
        Iterator<SceneObject2> objIt2 = scene.objects.iterator();
        SceneObject2 objectData = null;
        while (true) {
            if (!objIt2.hasNext()) {
                break;
            }
            SceneObject2 objItem = objIt2.next();
            if (objItem.pickId == groupkey) {
                objectData = objItem;
                break;
            }
        }
        if (objectData == null) {
            return null;
        }
        if (objectData.group == null) {
            return selectElementById(scene, groupkey);
        }
        Iterator<SceneObject2> it2 = scene.objects.iterator();
        while (it2.hasNext()) {
            SceneObject2 next = it2.next();
            if (next.group == objectData.group && !next.selected) {
                next.selected = true;
                refreshElement(next);
            }
        }
        return objectData.group;
    }

    /**
     * Toggles the object with the given pickId, or its whole group. A negative flags value
     * deselects every unlocked object first. An ungrouped object is toggled alone and returned.
     * Otherwise the object's new state is copied to the group's flag and to every member of the
     * group, and the group is returned.
     */
    public static SceneObject toggleGroupById(Scene scene, int pickId, int flags) {
        SoundManager.playSoundWithVolume(8, 1.1f);
        SceneObject2 part = null;
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SceneObject2 next = it.next();
            if (next.pickId == pickId) {
                part = next;
                break;
            }
        }
        if (part == null) {
            return null;
        }
        if (flags < 0) {
            setAllSelected(scene, false, true);
        }
        if (part.group == null) {
            SoundManager.playSoundWithVolume(8, 1.1f);
            part.selected = !part.selected;
            refreshElement(part);
            FaceNormalRenderer.prepareAsync(scene);
            return part;
        }
        part.selected = !part.selected;
        part.group.selected = part.selected;
        Iterator<SceneObject2> it2 = scene.objects.iterator();
        while (it2.hasNext()) {
            SceneObject2 next2 = it2.next();
            if (next2.group == part.group) {
                next2.selected = part.selected;
                refreshElement(next2);
            }
        }
        FaceNormalRenderer.prepareAsync(scene);
        return part.group;
    }

    /**
     * Toggles the object with the given pickId, together with every object that shares its
     * renderer, and returns the renderer. An object without a renderer is passed to
     * toggleGroupById with flags 0, so the clearing done here is not repeated. Returns null when
     * no object has the id.
     */
    public static SceneObject toggleActorUnitById(Scene scene, int pickId, int flags) {
        SceneObject2 objDatayData = null;
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SceneObject2 objDatayData_iter = it.next();
            if (objDatayData_iter.pickId == pickId) {
                objDatayData = objDatayData_iter;
                break;
            }
        }
        if (objDatayData == null) {
            return null;
        }
        if (flags < 0) {
            setAllSelected(scene, false, true);
        }
        if (objDatayData.renderer == null) {
            return toggleGroupById(scene, pickId, 0);
        }
        SoundManager.playSoundWithVolume(8, 1.1f);
        objDatayData.selected = !objDatayData.selected;
        objDatayData.renderer.selected = objDatayData.selected;
        Iterator<SceneObject2> it2 = scene.objects.iterator();
        while (it2.hasNext()) {
            SceneObject2 objDatayData_ired = it2.next();
            if (objDatayData_ired.renderer == objDatayData.renderer) {
                objDatayData_ired.selected = objDatayData.selected;
                refreshElement(objDatayData_ired);
            }
        }
        FaceNormalRenderer.prepareAsync(scene);
        return objDatayData.renderer;
    }

    /**
     * Sets the selected flag of every unlocked object to value. Locked objects keep their state.
     * With force set, each changed object is also refreshed. Without it, only the flags change and
     * the buffers are left as they were. A null scene or object list returns at once.
     */
    public static void setAllSelected(Scene scene, boolean value, boolean force) {
        if (scene == null || scene.objects == null) {
            return;
        }
        if (force) {
            Iterator<SceneObject2> it = scene.objects.iterator();
            while (it.hasNext()) {
                SceneObject2 next = it.next();
                if (!next.locked && next.selected != value) {
                    next.selected = value;
                    refreshElement(next);
                }
            }
            return;
        }
        Iterator<SceneObject2> it2 = scene.objects.iterator();
        while (it2.hasNext()) {
            SceneObject2 next2 = it2.next();
            if (!next2.locked && next2.selected != value) {
                next2.selected = value;
            }
        }

    }

    /**
     * Extends the selection to every unlocked object that has a face using a material that a
     * selected object's faces also use. Materials are marked with order 1 after resetFlags clears
     * every mark. The return value counts every object whose selected flag is set after the pass,
     * including those selected before. Returns 0 when nothing was selected at the start.
     */
    public static int selectMarkedElements(Scene scene) {
        ArrayList<SceneObject2> arrayList = getSelectedWithFaces(scene);
        if (arrayList.size() == 0) {
            return 0;
        }
        resetFlags(scene.materials);
        Iterator<SceneObject2> it = arrayList.iterator();
        while (it.hasNext()) {
            for (Face face : it.next().faces) {
                if (face.context.order != 1) {
                    face.context.order = 1;
                }
            }
        }
        Iterator<SceneObject2> it2 = scene.objects.iterator();
        int i = 0;
        while (it2.hasNext()) {
            SceneObject2 next = it2.next();
            for (Face next2 : next.faces) {
                // A face with a null material is skipped in this scan.
                if (next2.context != null && next2.context.order == 1 && !next.locked) {
                    next.selected = true;
                }
            }
            if (next.selected) {
                refreshElement(next);
                i++;
            }
        }
        if (i == 0) {
            return -1;
        }
        FaceNormalRenderer.prepareAsync(scene);
        return i;
    }

    /**
     * Sets every face's selected flag to lock and refreshes only the faces that changed. The
     * return value is the number of objects, not the number of faces.
     */
    public static int setAllFacesSelected(Scene scene, boolean lock) {
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (it.hasNext()) {
            for (Face face : it.next().faces) {
                if (face.selected != lock) {
                    face.selected = lock;
                    refreshFace(face);
                }
            }
        }
        return scene.objects.size();
    }

    /**
     * Besides returning the selected, unlocked objects, each returned object's index is set to its
     * position in scene.objects.
     */
    public static ArrayList<SceneObject2> getSelectedElements(Scene scene) {
        ArrayList<SceneObject2> arrayList = new ArrayList<>();
        for (int i = 0; i < scene.objects.size(); i++) {
            SceneObject2 objData = scene.objects.get(i);
            if (objData.selected && !objData.locked) {
                objData.index = i;
                arrayList.add(objData);
            }
        }
        return arrayList;
    }

    /**
     * Like getSelectedElements, but only objects with nameIndex 0 qualify. The index of each
     * returned object is written the same way.
     */
    public static ArrayList<SceneObject> getSelectedUnlocked(Scene scene) {
        ArrayList<SceneObject> arrayList = new ArrayList<>();
        for (int i = 0; i < scene.objects.size(); i++) {
            SceneObject2 o_obj = scene.objects.get(i);
            if (o_obj.nameIndex == 0 && o_obj.selected && !o_obj.locked) {
                o_obj.index = i;
                arrayList.add(o_obj);
            }
        }
        return arrayList;
    }

    /**
     * A null scene or a null object list gives an empty list. Objects without faces are left out,
     * and each kept object's index is set to its position.
     */
    public static ArrayList<SceneObject2> getSelectedWithFaces(Scene scene) {
        if (scene == null) {
            return new ArrayList<>();
        }
        if (scene.objects == null) {
            return new ArrayList<>();
        }
        ArrayList<SceneObject2> arrayList = new ArrayList<>();
        for (int i = 0; i < scene.objects.size(); i++) {
            SceneObject2 objData = scene.objects.get(i);
            if (objData.faces.size() != 0 && objData.selected && !objData.locked) {
                objData.index = i;
                arrayList.add(objData);
            }
        }
        return arrayList;
    }

    /**
     * Returns selected faces whose owner has nameIndex 0, whether or not the owner is locked.
     */
    public static ArrayList<SceneObject> getSelectedFaceItems(Scene scene) {
        ArrayList<SceneObject> arrayList = new ArrayList<>();
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (it.hasNext()) {
            Iterator<Face> it2 = it.next().faces.iterator();
            while (it2.hasNext()) {
                Face eLMFaceData = it2.next();
                if (eLMFaceData.selected && eLMFaceData.owner.nameIndex == 0) {
                    arrayList.add(eLMFaceData);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns Face.getBounds3D of every selected face in the scene. Callers read the center from
     * elements 6 to 8.
     */
    public static float[] getSelectedCenter(Scene scene) {
        ArrayList<Face> arrayList = getSelectedFaces(scene);
        return Face.getBounds3D(arrayList);
    }

    /**
     * Assigns the material to every face of the selected, unlocked objects that have nameIndex 0.
     * Each face's previous material is recorded as an Anchor, so the undo command can put it back.
     */
    public static void setMaterialOnFaces(Scene scene, SceneMesh material) {
        ArrayList<SceneObject2> arrayList = getSelectedWithFaces(scene);
        ArrayList<Anchor> arrayList2 = new ArrayList<>();
        Iterator<SceneObject2> it = arrayList.iterator();
        while (it.hasNext()) {
            SceneObject2 next = it.next();
            for (Face face : next.faces) {
                if (next.nameIndex == 0) {
                    arrayList2.add(new Anchor(face, face.context));
                    face.context = material;
                }
            }
        }
        UndoManager.pushObjectsCommand(scene, UndoManager.swapMaterialsCmd, arrayList2, null);
    }

    public static void setMaterialUv(Scene scene, SceneMesh material, float f, float f2, float f3, float f4) {
        // Far edges are pulled in slightly so they stay inside the texture.
        float f5 = f + f3 - 0.0002f;
        // Values are read as an origin (f, f2) and a size (f3, f4). For example, 0, 0, 0.5, 0.5
        // gives a far edge of 0.4998 on both axes.
        float f6 = f2 + f4 - 0.0002f;
        // Corner order is (f, f6), (f5, f6), (f5, f2), (f, f2). Triangle vertices 0 to 2 take the
        // first three corners. A six-vertex face also gets corners 2, 3 and 0 on vertices 3 to 5.
        float[] fArr = {f, f5, f5, f};
        float[] fArr2 = {f6, f6, f2, f2};
        ArrayList<SceneObject2> arrayList = getSelectedWithFaces(scene);
        ArrayList<Face> arrayList2 = new ArrayList<>();
        for (SceneObject2 next : arrayList) {
            if (next.nameIndex == 0) {
                for (Face add : next.faces) {
                    arrayList2.add(add);
                }
            }
        }
        // When no qualifying face exists, nothing is recorded or pushed.
        if (arrayList2.size() == 0) {
            return;
        }
        ArrayList<Anchor> arrayList3 = new ArrayList<>();
        ArrayList<Anchor> arrayList4 = new ArrayList<>();
        for (Face next2 : arrayList2) {
            arrayList3.add(new Anchor(next2, next2.context));
            for (Vertex next3 : next2.dots) {
                // Old materials and cloned UVs are recorded before anything is overwritten, so
                // undo restores both.
                arrayList4.add(new Anchor(next3, next3.uv.clone()));
            }
            next2.context = material;
            // A face with fewer than three vertices gets the new material but no new UVs.
            if (next2.dots.size() >= 3) {
                next2.dots.get(0).uv[0] = fArr[0];
                next2.dots.get(0).uv[1] = fArr2[0];
                next2.dots.get(1).uv[0] = fArr[1];
                next2.dots.get(1).uv[1] = fArr2[1];
                next2.dots.get(2).uv[0] = fArr[2];
                next2.dots.get(2).uv[1] = fArr2[2];
            }
            if (next2.dots.size() == 6) {
                next2.dots.get(3).uv[0] = fArr[2];
                next2.dots.get(3).uv[1] = fArr2[2];
                next2.dots.get(4).uv[0] = fArr[3];
                next2.dots.get(4).uv[1] = fArr2[3];
                next2.dots.get(5).uv[0] = fArr[0];
                next2.dots.get(5).uv[1] = fArr2[0];
            }
        }
        UndoManager.pushObjectsCommand(scene, UndoManager.swapMaterialsCmd, arrayList3, arrayList4);
    }

    /**
     * Creates a group, adds it to Scene.instance.links even when nothing is selected, and assigns
     * it to every selected, unlocked object. Any earlier group of those objects is left in the
     * list. The group's position is the center of the selection bounds when bounds exist.
     */
    public static ObjectGroup createGroupFromSelection() {
        ArrayList<SceneObject2> arrayList = getSelectedElements(Scene.instance);
        ObjectGroup userObject2 = new ObjectGroup();
        Scene.instance.links.add(userObject2);
        Iterator<SceneObject2> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().group = userObject2;
        }
        float[] bounds = getSelectionBounds(Scene.instance);
        if (bounds != null) {
            userObject2.position[0] = bounds[6];
            userObject2.position[1] = bounds[7];
            userObject2.position[2] = bounds[8];
        }
        return userObject2;
    }

    /**
     * Returns the center of the selected faces in element-editing mode, or of the selected objects
     * otherwise, read from elements 6 to 8 of the bounds. Falls back to the camera position when
     * there are no bounds. The result always has three floats.
     */
    public static float[] getCenterPoint(Scene scene) {
        float[] fArr;
        EditMode mode = EditMode.currentMode;
        Objects.requireNonNull(mode);
        if (EditMode.isEditingElements()) {
            fArr = getSelectedCenter(scene);
        } else {
            fArr = getSelectionBounds(scene);
        }
        float f = 0.0f;
        float f2 = 0.0f;
        float f3 = 0.0f;
        if (fArr != null) {
            f = fArr[6];
            f2 = fArr[7];
            f3 = fArr[8];
        } else {
            float[] position = ObjectSettingView.getCameraPosition();
            f = position[0];
            f2 = position[1];
            f3 = position[2];
        }
        return new float[]{f, f2, f3};
    }

    /**
     * Works only in element-editing mode. It gives every selected face in Scene.instance the
     * element id eln, including faces of locked objects, and then shows a confirmation.
     */
    public static void setElementNumber(aMain mainActivity, int eln) {
        if (!EditMode.isEditingElements()) {
            GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectFacefirst);
            return;
        }
        for (Face next : getSelectedFaces(Scene.instance)) {
            next.elementId = eln;
        }
        GeometryUtils.showResourceOnUi(mainActivity, R.string.elementcreateok);
    }


    /**
     * Rotates each face's UVs by one corner and returns anchors holding the previous UVs for undo.
     * Faces whose owner does not have nameIndex 0 are skipped. Faces with neither 3 nor 6 vertices
     * get anchors but no rotation.
     */
    public static ArrayList<Anchor> rotateFaceVertices(ArrayList<Face> arrayList) {
        float[] fArr;
        ArrayList<Anchor> arrayList2 = new ArrayList<>();
        Iterator<Face> it = arrayList.iterator();
        while (it.hasNext()) {
            Face next = it.next();
            if (next.owner.nameIndex == 0) {
                Iterator<Vertex> it2 = next.dots.iterator();
                while (it2.hasNext()) {
                    Vertex next2 = it2.next();
                    arrayList2.add(new Anchor(next2, next2.uv.clone()));
                }
                // For a triangle the UVs shift by one: vertex 0 takes vertex 1's UV, vertex 1
                // takes vertex 2's, and vertex 2 takes vertex 0's.
                if (next.dots.size() == 3) {
                    fArr = next.dots.get(0).uv.clone();
                    next.dots.get(0).uv = next.dots.get(1).uv.clone();
                    next.dots.get(1).uv = next.dots.get(2).uv.clone();
                    next.dots.get(2).uv = fArr;
                } else if (next.dots.size() == 6) {
                    float[] rotatedSecond = next.dots.get(0).uv.clone();
                    float[] rotatedThird = next.dots.get(4).uv.clone();
                    float[] rotatedFourth = next.dots.get(3).uv.clone();
                    float[] fArr2 = next.dots.get(1).uv.clone();
                    // Each vertex gets a new array, so the clones already recorded in the anchors
                    // keep the old values.
                    next.dots.get(0).uv = fArr2.clone();
                    next.dots.get(1).uv = rotatedFourth.clone();
                    next.dots.get(2).uv = rotatedThird.clone();
                    next.dots.get(3).uv = rotatedThird.clone();
                    next.dots.get(4).uv = rotatedSecond.clone();
                    next.dots.get(5).uv = fArr2.clone();
                }
            }
        }
        return arrayList2;
    }

    /**
     * Builds a scene that shares most lists with Scene.instance by reference, so objects,
     * materials, meshes and the like are the same instances in both. Only programs and edges are
     * new lists. Because the ActionScope groups are shared, setting their holder and host also
     * changes the live scene's scopes. The method then sorts action-graph nodes into four lists by
     * how they refer to mechanisms, and it returns the scene with visible false. Returns null when
     * Scene.instance is null.
     */
    public static Scene cloneScene(aMain mainActivity) {
        if (Scene.instance == null) {
            return null;
        }
        Scene newScene = new Scene("Eye");
        Scene sceneRendererVar = Scene.instance;
        newScene.materials = sceneRendererVar.materials;
        newScene.pointLinks = sceneRendererVar.pointLinks;
        newScene.links = sceneRendererVar.links;
        newScene.objects = sceneRendererVar.objects;
        newScene.meshes = sceneRendererVar.meshes;
        newScene.shapes = sceneRendererVar.shapes;
        newScene.lights = sceneRendererVar.lights;
        newScene.sunState = sceneRendererVar.sunState;
        newScene.sharedObjects = sceneRendererVar.sharedObjects;
        newScene.vertexBuffer = sceneRendererVar.vertexBuffer;
        newScene.renderData = sceneRendererVar.renderData;
        newScene.lightParams = sceneRendererVar.lightParams;
        newScene.groups = sceneRendererVar.groups;
        newScene.pickState = sceneRendererVar.pickState;
        newScene.programs = ControlButton.copyAll(sceneRendererVar.programs);
        ArrayList<OptionFlag> arrayList = Scene.instance.edges;
        ArrayList<OptionFlag> arrayList2 = new ArrayList<>();
        Iterator<OptionFlag> it = arrayList.iterator();
        while (it.hasNext()) {
            OptionFlag next = it.next();
            // Each edge flag is copied field by field, so toggling one in the new scene leaves the
            // original unchanged.
            OptionFlag next2 = new OptionFlag();
            next2.index = next.index;
            next2.enabled = next.enabled;
            arrayList2.add(next2);
        }
        newScene.edges = arrayList2;
        ActivityHolder holder = new ActivityHolder(mainActivity);
        Iterator<ActionScope> it2 = newScene.groups.iterator();
        while (it2.hasNext()) {
            it2.next().holder = holder;
        }
        ActionScope defaultScope = ActionScope.DEFAULT_SCOPE;
        ArrayList<GraphNode> c = new ArrayList<>();
        ArrayList<GraphNode> b = new ArrayList<>();
        ArrayList<GraphNode> d = new ArrayList<>();
        Iterator<Mechanism> it3 = newScene.meshes.iterator();
        while (it3.hasNext()) {
            Mechanism next3 = it3.next();
            Iterator<ActionScope> it4 = newScene.groups.iterator();
            while (it4.hasNext()) {
                for (GraphNode next4 : it4.next().nodes) {
                    // Nodes whose secondaryFill is the mechanism go to d when their class is
                    // exactly ActorAction, since getClass equality excludes subclasses, and to b
                    // otherwise. A node is checked against fillMode only when secondaryFill does
                    // not match, and it then goes to c.
                    if (next4.secondaryFill == next3) {
                        if (next4.getClass() == ActorAction.class) {
                            d.add(next4);
                        } else {
                            b.add(next4);
                        }
                    } else if (next4.fillMode == next3) {
                        c.add(next4);
                    }
                }
            }
        }
        newScene.selectedD = d;
        newScene.selectedB = b;
        newScene.selectedC = c;
        ArrayList<GraphNode> a = new ArrayList<>();
        Iterator<ActionScope> it5 = newScene.groups.iterator();
        while (it5.hasNext()) {
            for (GraphNode next5 : it5.next().nodes) {
                // Collects nodes whose class is exactly ButtonSetAction and whose leftPoint
                // reports it is not satisfied for the node's graph.
                if (next5.getClass() == ButtonSetAction.class && !next5.leftPoint.isSatisfied(next5.graph)) {
                    a.add(next5);
                }
            }
        }
        newScene.selectedA = a;
        Iterator<ActionScope> it6 = newScene.groups.iterator();
        while (it6.hasNext()) {
            it6.next().host = mainActivity;
        }
        newScene.visible = false;
        return newScene;
    }

    /**
     * Translates the objects so that the center of their combined bounds lands on point. For
     * example, a center of (1,0,2) and a point of (4,1,2) give a shift of (3,1,0). A null point
     * means the scene's current center point. Null bounds leave everything in place. Renderer and
     * group positions are shifted once per call through the saveKey stamp, even when several
     * objects share them.
     */
    public static void moveElements(ArrayList<SceneObject2> xlt, Scene sceneRenderer_i, float[] point) {
        if (point == null) {
            point = getCenterPoint(sceneRenderer_i);
        }
        float[] bounds = SceneObject2.boundsOf(xlt);
        if (bounds == null) {
            return;
        }
        float dx = point[0] - bounds[6];
        float dy = point[1] - bounds[7];
        float dz = point[2] - bounds[8];
        aMain.saveKey++;
        for (SceneObject2 xlt_fce : xlt) {
            if (xlt_fce.renderer != null && xlt_fce.renderer.stamp != aMain.saveKey) {
                ActorUnit eLX_bones_enda = xlt_fce.renderer;
                eLX_bones_enda.stamp = aMain.saveKey;
                float[] position = eLX_bones_enda.position;
                position[0] = position[0] + dx;
                position[1] = position[1] + dy;
                position[2] = position[2] + dz;
            }
            if (xlt_fce.group != null && xlt_fce.group.stamp != aMain.saveKey) {
                xlt_fce.group.stamp = aMain.saveKey;
                float[] fArr = xlt_fce.group.position;
                fArr[0] = fArr[0] + dx;
                fArr[1] = fArr[1] + dy;
                fArr[2] = fArr[2] + dz;
            }
            // Object, face and vertex positions are all shifted by the same delta, so their
            // relative offsets are unchanged.
            float[] fArr2 = xlt_fce.position;
            fArr2[0] = fArr2[0] + dx;
            fArr2[1] = fArr2[1] + dy;
            fArr2[2] = fArr2[2] + dz;
            for (Face eLX_sub_bench : xlt_fce.faces) {
                float[] fArr3 = eLX_sub_bench.position;
                fArr3[0] = fArr3[0] + dx;
                fArr3[1] = fArr3[1] + dy;
                fArr3[2] = fArr3[2] + dz;
                for (Vertex next : eLX_sub_bench.dots) {
                    float[] fArr4 = next.position;
                    fArr4[0] = fArr4[0] + dx;
                    fArr4[1] = fArr4[1] + dy;
                    fArr4[2] = fArr4[2] + dz;
                }
            }
        }
    }

    /**
     * Returns the object's extent on each axis as elements 3 to 5 minus elements 0 to 2 of its
     * bounds. For example, bounds from (0,0,0) to (2,1,3) give (2,1,3).
     */
    public static float[] groupSize(Scene sceneRenderer, SceneObject gles11ObjectBase) {
        float[] bounds = gles11ObjectBase.getBounds(sceneRenderer);
        return new float[]{bounds[3] - bounds[0], bounds[4] - bounds[1], bounds[5] - bounds[2]};
    }

    /**
     * Runs executeCommand only when the controller, its current renderer, that renderer's
     * vertices, scene, active target, target position and selected vertices are all non-null.
     * Otherwise it returns without doing anything.
     */
    public static void detachFaces(ModelScreen rendererController) {
        if (rendererController == null) {
            return;
        }
        MeshEditor targetRenderer = rendererController.currentRenderer;
        if (targetRenderer == null || targetRenderer.vertices == null) {
            return;
        }
        if (targetRenderer.scene == null) {
            return;
        }
        SceneObject sceneObject = targetRenderer.activeTarget;
        if (sceneObject == null) {
            return;
        }
        if (sceneObject.position == null) {
            return;
        }
        if (targetRenderer.selectedVertices == null) {
            return;
        }
        executeCommand(targetRenderer);
    }

    /**
     * Returns the bounds of the selected objects. When there are none, it returns a ten-element
     * array with the camera position repeated as min, max and center, followed by 0.
     */
    public static float[] getBounds(Scene scene) {
        ArrayList<SceneObject2> arrayList = getSelectedWithFaces(scene);


        float[] fArr = SceneObject2.boundsOf(arrayList);
        if (fArr == null) {
            float[] fArrTmp = ObjectSettingView.getCameraPosition();
            fArr = new float[]{fArrTmp[0], fArrTmp[1], fArrTmp[2], fArrTmp[0], fArrTmp[1], fArrTmp[2], fArrTmp[0], fArrTmp[1], fArrTmp[2], 0.0f};
        }
        if (fArr == null) {
            return new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        }
        return fArr;
    }

    /**
     * Collects selected faces that are not hidden and have typeIndex 0, from unlocked objects with
     * nameIndex 0.
     */
    public static ArrayList<Face> getSelectedVisibleFaces(Scene scene) {
        ArrayList<Face> arrayList = new ArrayList<>();
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (it.hasNext()) {
            SceneObject2 objData_e = it.next();
            if (!objData_e.locked && objData_e.nameIndex == 0) {
                for (Face face_mas : objData_e.faces) {
                    if (!face_mas.hidden && face_mas.typeIndex == 0 && face_mas.selected) {
                        arrayList.add(face_mas);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Averages normals across coincident vertices. All vertices of the faces are sorted with
     * DepthComparator and split into runs. A new run starts when the position differs from the
     * current snapshot's position by equalsVector3, or when the face's smoothGroup or normalMode
     * differs from the snapshot's endIndex or startIndex. Each run's normals are summed with one
     * contribution per face, normalized, and written back to every vertex in the run.
     */
    public static void computeSmoothNormals(ArrayList<Face> faceList) {
        float[] fArr = new float[3];
        ArrayList<Vertex> spaceList = new ArrayList<>();
        Iterator<Face> it = faceList.iterator();
        while (it.hasNext()) {
            Face face = it.next();
            spaceList.addAll(face.dots);
        }
        ArrayList<VertexSnapshot> smoothData = new ArrayList<>();
        if (spaceList.size() < 1) {
            smoothData = new ArrayList<>();
        } else {
            try {
                // If sorting fails, the error is reported and the unsorted order is used, so only
                // vertices that are already adjacent can share a run.
                Collections.sort(spaceList, DepthComparator.INSTANCE);
            } catch (Exception exception) {
                ErrorReporter.report(exception, androidx.activity.result.a_2.a("Normals calc error2 "), "getDotGroupXYZ");
            }
            smoothData = new ArrayList<>();
            // The first snapshot is built from the first vertex, and the loop then adds that
            // vertex as its first child.
            VertexSnapshot shape = new VertexSnapshot(spaceList.get(0));
            smoothData.add(shape);
            for (Vertex vertex_inv : spaceList) {
                if (!GeometryUtils.equalsVector3(shape.position, vertex_inv.position) || vertex_inv.owner.smoothGroup != shape.endIndex || vertex_inv.owner.normalMode != shape.startIndex) {
                    shape = new VertexSnapshot(vertex_inv);
                    smoothData.add(shape);
                }
                shape.children.add(vertex_inv);

            }
        }
        if (smoothData.size() > 0) {
            Iterator<VertexSnapshot> it2 = smoothData.iterator();
            while (it2.hasNext()) {
                VertexSnapshot data = it2.next();
                fArr[2] = 0.0f;
                fArr[1] = 0.0f;
                fArr[0] = 0.0f;
                // A fresh stamp per run means a face with two vertices at the same point
                // contributes its normal once. For example, a run touching faces with normals
                // (0,1,0) and (1,0,0) sums to (1,1,0) before Vec3.normalize.
                aMain.saveKey++;
                Iterator<Vertex> it3 = data.children.iterator();
                while (it3.hasNext()) {
                    Vertex vertex = it3.next();
                    if (vertex.owner.stamp != aMain.saveKey) {
                        vertex.owner.stamp = aMain.saveKey;
                        fArr[0] = fArr[0] + vertex.normal[0];
                        fArr[1] = fArr[1] + vertex.normal[1];
                        fArr[2] = fArr[2] + vertex.normal[2];

                    }
                }
                Vec3.normalize(fArr);
                Iterator<Vertex> it4 = data.children.iterator();
                while (it4.hasNext()) {
                    Vertex vertex2 = it4.next();
                    vertex2.normal[0] = fArr[0];
                    vertex2.normal[1] = fArr[1];
                    vertex2.normal[2] = fArr[2];
                }
            }
        }
    }

    /**
     * Returns the object's selected faces in list order. An object with no selected faces gives an
     * empty list.
     */
    public static ArrayList<Face> getSelectedFacesOf(SceneObject2 obj) {
        ArrayList<Face> selected = new ArrayList<>();
        Iterator<Face> it = obj.faces.iterator();
        while (it.hasNext()) {
            Face face_mas = it.next();
            if (face_mas.selected) {
                selected.add(face_mas);
            }
        }
        return selected;
    }

    /**
     * Returns every selected face in the scene, whatever the lock or nameIndex of its owner.
     */
    public static ArrayList<Face> getSelectedFaces(Scene scene) {
        ArrayList<Face> selected = new ArrayList<>();
        Iterator<SceneObject2> it = scene.objects.iterator();
        while (it.hasNext()) {
            SceneObject2 obj = it.next();
            Iterator<Face> it2 = obj.faces.iterator();
            while (it2.hasNext()) {
                Face face_mas = it2.next();
                if (face_mas.selected) {
                    selected.add(face_mas);
                }
            }
        }
        return selected;
    }

    /**
     * Clears object and face selection, then selects and counts faces that duplicate a face of an
     * earlier object. Only objects with equal positions are compared, and faces within one object
     * are never compared. Two faces match when their first three vertices have the same positions,
     * and also vertices 3 to 5 when both have six vertices. A three-vertex face and a six-vertex
     * face therefore match on their first triangle alone. The first occurrence stays unselected,
     * so afterwards only the later copies are selected.
     */
    public static int countDuplicateFaces() {
        int countSelected = 0;
        setAllSelected(Scene.instance, false, false);
        setAllFacesSelected(Scene.instance, false);
        ArrayList<SceneObject2> objects = Scene.instance.objects;
        for (int i = 0; i < objects.size(); i++) {
            SceneObject2 obj1 = objects.get(i);
            for (Face face1 : obj1.faces) {
                // A face already marked as a copy is not used as a reference, so a chain of copies
                // is counted once per copy.
                if (!face1.selected) {
                    for (int j = i + 1; j < objects.size(); j++) {
                        SceneObject2 obj2 = objects.get(j);
                        if (GeometryUtils.equalsVector3(obj1.position, obj2.position)) {
                            for (Face face2 : obj2.faces) {
                                if (!face2.selected && face2.dots.size() >= 3 && face1.dots.size() >= 3 && Vertex.samePosition(face2.dots.get(0), face1.dots.get(0)) && Vertex.samePosition(face2.dots.get(1), face1.dots.get(1)) && Vertex.samePosition(face2.dots.get(2), face1.dots.get(2))) {
                                    if (face2.dots.size() != 6 || face1.dots.size() != 6 || (Vertex.samePosition(face2.dots.get(3), face1.dots.get(3)) && Vertex.samePosition(face2.dots.get(4), face1.dots.get(4)) && Vertex.samePosition(face2.dots.get(5), face1.dots.get(5)))) {
                                        // The duplicate is marked without refreshFace, so its
                                        // buffer group is not marked dirty here.
                                        face2.selected = true;
                                        countSelected++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return countSelected;
    }

    /**
     * Unlocks every object and unhides every face in the scene. Selection flags are left
     * unchanged.
     */
    public static void clearFlags(Scene scene) {
        Iterator<SceneObject2> obdt_it = scene.objects.iterator();
        while (obdt_it.hasNext()) {
            SceneObject2 obdt = obdt_it.next();
            obdt.locked = false;
            Iterator<Face> it2 = obdt.faces.iterator();
            while (it2.hasNext()) {
                it2.next().hidden = false;
            }
        }
    }
}
