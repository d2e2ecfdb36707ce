/*
 * Handles edit-screen buttons chosen by kind. With a touch target set, kind 0 cuts the object
 * owning one selected quad into two halves along a plane built from that quad, records an undo
 * step and swaps the object for both halves. Without a target, kind 0 splits each selected quad
 * into two faces by FrameSwapper.swapMode and selects one face per pair. Other kinds apply a
 * UvSelectScreen crop to a ShapeRenderer, then pause the scene or leave the screen. The owner and
 * view fields are cast per kind.
 */
package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.render.ShapeRenderer;
import app.scene.Face;
import app.scene.Plane;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.mesh.VertexData;

import java.util.ArrayList;
import java.util.Objects;

public final class ModelEditClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseTouchHandler owner;
    /**
     * This holds a button View for kind 0 and a ShapeRenderer for every other kind.
     */
    public final Object view;

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FaceEditor faceEditor = (FaceEditor) this.owner;
                View faceButton = (View) this.view;

                // Clicks are ignored while the numpad state is current.
                if (faceEditor.host.currentState == faceEditor.host.numpadState) {
                    return;
                }

                if (ModelScreen.isTargetSet()) {
                    // Touch slots are reset before any check runs, so even a rejected cut clears
                    // them.
                    faceEditor.host.resetTouchSlots();

                    // A cutValues[4] below 0.1, such as 0.05, stops the cut. The user sees the
                    // cutlenis0 message and setView_Rotation360 runs on the button.
                    if (FaceEditor.cutValues[4] < 0.1F) {
                        GeometryUtils.showResourceOnUi(faceEditor.host.activity, R.string.cutlenis0);
                        faceEditor.host.activity.setView_Rotation360(faceButton);
                        return;
                    }

                    ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFaces(Scene.instance);
                    boolean canCut;

                    // The checks run in this order: exactly one selected face, then six dots, then
                    // an owner nameIndex of 0 or 1. The first failing check shows its message,
                    // plays sound 5 and ends the click.
                    if (selectedFaces.size() != 1) {
                        GeometryUtils.showResourceOnUi(faceEditor.host.activity, R.string.pleaseselect1Faces);
                        SoundManager.playSound(5);
                        canCut = false;
                    } else if (selectedFaces.get(0).dots.size() != 6) {
                        GeometryUtils.showResourceOnUi(faceEditor.host.activity, R.string.pleaseselectOnlyQuadFaces);
                        SoundManager.playSound(5);
                        canCut = false;
                    } else if (selectedFaces.get(0).owner.nameIndex == 0 || selectedFaces.get(0).owner.nameIndex == 1) {
                        canCut = true;
                    } else {
                        GeometryUtils.showResourceOnUi(faceEditor.host.activity, R.string.thisobjectnotsupport);
                        SoundManager.playSound(5);
                        canCut = false;
                    }

                    if (!canCut) {
                        return;
                    }

                    // The cut plane goes through the first edge point, facing along the quad
                    FaceNormalRenderer.QuadData cutQuad = FaceNormalRenderer.computeQuad(selectedFaces.get(0).dots);
                    Plane cutPlane;

                    // Plane.NONE is used when computeQuad returns null or has no edges. It is then
                    // detected by identity comparison below.
                    if (cutQuad == null) {
                        cutPlane = Plane.NONE;
                    } else {
                        float[][] cutEdges = cutQuad.edges;

                        if (cutEdges == null) {
                            cutPlane = Plane.NONE;
                        } else {
                            float[] start = cutEdges[0];
                            float[] end = cutEdges[2];
                            // The normal is the unit vector from edges[2] toward edges[0]. With
                            // start (0,0,2) and end (0,0,0), the difference is (0,0,2) and the
                            // normal is (0,0,1).
                            cutPlane = new Plane(start, Vec3.normalize(Vec3.subtract(start, end)));
                        }
                    }

                    if (cutPlane == Plane.NONE) {
                        GeometryUtils.showResourceOnUi(faceEditor.host.activity, R.string.errorPlaneCreate);
                        SoundManager.playSound(5);
                        return;
                    }

                    ArrayList<SceneObject2> removedObjects = new ArrayList<>();
                    ArrayList<SceneObject2> addedObjects = new ArrayList<>();
                    SceneObject2 original = selectedFaces.get(0).owner;
                    // Each half is cut from its own SceneObject2.copy of the original. The
                    // original object itself is never split; it is only moved into removedObjects.
                    SceneObject2 firstPart = SceneObject2.copy(original);
                    SceneObject2 secondPart = SceneObject2.copy(original);
                    Face firstFace = faceEditor.splitByPlane(firstPart, cutPlane);
                    float[] flippedNormal;
                    // The normal array is cloned before it is negated, so cutPlane keeps its
                    // direction. A normal of (0,0,1) becomes (0,0,-1) for the second copy. The
                    // faces returned by both splits become the selection after the cut.
                    Plane flippedPlane = new Plane(cutPlane.origin.clone(), flippedNormal = cutPlane.normal.clone());
                    Vec3.scale(flippedNormal, -1.0F);
                    Face secondFace = faceEditor.splitByPlane(secondPart, flippedPlane);
                    removedObjects.add(original);
                    addedObjects.add(firstPart);
                    addedObjects.add(secondPart);
                    Scene scene = Scene.instance;
                    UndoManager.Command handler = UndoManager.setObjectsVisibleCmd;
                    // One command, setObjectsVisibleCmd, serves as both the undo and the redo
                    // action. A DispatchRunnable2 of kind 0 is stored as the step's afterAction.
                    DispatchRunnable2 onDone = new DispatchRunnable2(faceEditor, Scene.instance, selectedFaces, 0);

                    // The undo step is recorded under the UndoManager class lock before the scene
                    // lists change. Undo adds the original back (addedObjects) and takes both halves out.
                    synchronized (UndoManager.class) {
                        UndoManager.CommandData step = new UndoManager.CommandData();
                        step.addedObjects = removedObjects;
                        step.removedObjects = addedObjects;
                        step.undoAction = handler;
                        step.redoAction = handler;
                        step.afterAction = onDone;
                        UndoManager.pushCommand(step, scene);
                    }

                    // The scene lists change only after the undo step is pushed. updateIds runs
                    // after both the removal and the addition, so ids cover the final object list
                    // before applyScene receives the scene.
                    Scene.instance.objects.removeAll(removedObjects);
                    Scene.instance.objects.addAll(addedObjects);
                    Scene.instance.updateIds();
                    aMain.applyScene(Scene.instance);
                    SoundManager.playSound(1);
                    ArrayList<Face> newFaces = new ArrayList<>();
                    newFaces.add(firstFace);
                    newFaces.add(secondFace);
                    MeshEditOps.selectFaces(Scene.instance, newFaces, true, true);
                    // After a successful cut, the edit mode returns to 0.
                    faceEditor.setEditMode(0);
                    return;
                }

                SoundManager.playSound(1);
                aMain context = faceEditor.host.activity;
                Scene sourceScene = Scene.instance;
                ArrayList<Face> allFaces = MeshEditOps.getSelectedFaces(sourceScene);

                if (allFaces.size() != 0) {
                    ArrayList<Face> basePairs = new ArrayList<>();
                    ArrayList<Face> flippedPairs = new ArrayList<>();
                    // The id for new faces starts from the current time truncated to int. It rises
                    // by one for each face whose owner has nameIndex 0, so both halves of one
                    // source face share the same idx.
                    int idx = (int) System.currentTimeMillis();

                    if (allFaces.size() + idx >= Integer.MAX_VALUE) {
                        idx -= allFaces.size();
                    }

                    // Each quad face is split into two faces according to the current swap mode
                    for (Face face : allFaces) {
                        // Only faces of objects with nameIndex 0 are split. If any face is split,
                        // allFaces is later replaced by the new halves, so these skipped faces
                        // drop out of the final pick.
                        if (face.owner.nameIndex != 0) {
                            continue;
                        }

                        ++idx;

                        // Faces without exactly six dots are left unchanged and never added to
                        // basePairs.
                        if (face.dots.size() == 6) {
                            FaceNormalRenderer.QuadData quadData = FaceNormalRenderer.computeQuad(face.dots);
                            float[][] edges;
                            int result;

                            if (quadData != null && (edges = quadData.edges) != null) {
                                float[] edge0 = edges[0];
                                float[] edge1 = edges[1];
                                float[] edge2 = edges[2];
                                float[] edge3 = edges[3];
                                float[] edge4 = edges[4];
                                float[] edge5 = edges[5];
                                float[] normals = quadData.uvStartA;
                                float[] tangents = quadData.uvStartB;
                                float[] bitangents = quadData.uvCutA;
                                float[] extras = quadData.uvCutB;
                                float[] corners = quadData.uvEndA;
                                float[] cornerNormals = quadData.uvEndB;
                                // Every mode builds two duplicates, c1 and c2, from the same six
                                // edge points and six quad arrays. Modes 0 and 2 place them
                                // through setFrameOrigins, and modes 1 and 3 through
                                // setFrameTargets. The modes differ only in which edge pair and
                                // which array go into each slot. c1 is always added before c2, so
                                // each source face's halves sit next to each other in
                                // flippedPairs.
                                int mode = FrameSwapper.swapMode;
                                Face c1;
                                Face c2;

                                if (mode == 0) {
                                    c1 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameOrigins(c1, edge2, edge3, edge0, edge1);
                                    FrameSwapper.setFramePoints(c1, normals, tangents, bitangents, extras);
                                    flippedPairs.add(c1);
                                    c2 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameOrigins(c2, edge0, edge1, edge4, edge5);
                                    FrameSwapper.setFramePoints(c2, bitangents, extras, corners, cornerNormals);
                                    flippedPairs.add(c2);
                                } else if (mode == 2) {
                                    c1 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameOrigins(c1, edge0, edge1, edge2, edge3);
                                    FrameSwapper.setFramePoints(c1, bitangents, extras, normals, tangents);
                                    flippedPairs.add(c1);
                                    c2 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameOrigins(c2, edge4, edge5, edge0, edge1);
                                    FrameSwapper.setFramePoints(c2, corners, cornerNormals, bitangents, extras);
                                    flippedPairs.add(c2);
                                } else if (mode == 1) {
                                    c1 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameTargets(c1, edge2, edge3, edge0, edge1);
                                    FrameSwapper.setFramePoints(c1, extras, tangents, bitangents, normals);
                                    flippedPairs.add(c1);
                                    c2 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameTargets(c2, edge0, edge1, edge4, edge5);
                                    FrameSwapper.setFramePoints(c2, cornerNormals, extras, corners, bitangents);
                                    flippedPairs.add(c2);
                                } else if (mode == 3) {
                                    c1 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameTargets(c1, edge0, edge1, edge2, edge3);
                                    FrameSwapper.setFramePoints(c1, tangents, extras, normals, bitangents);
                                    flippedPairs.add(c1);
                                    c2 = Face.duplicateFace(face, face.owner, idx, false);
                                    FrameSwapper.setFrameTargets(c2, edge4, edge5, edge0, edge1);
                                    FrameSwapper.setFramePoints(c2, extras, cornerNormals, bitangents, corners);
                                    flippedPairs.add(c2);
                                }

                                // result becomes 1 whenever quad data and edges exist. A swapMode
                                // outside 0 to 3 makes no duplicates but still adds the face to
                                // basePairs.
                                result = 1;
                            } else {
                                result = -1;
                            }

                            if (result > -1) {
                                basePairs.add(face);
                            }
                        }
                    }

                    // The replacement runs only when both lists are non-empty. Ids are updated and
                    // the undo record is pushed before the original faces are removed from their
                    // parents and the scene is rebuilt.
                    if (basePairs.size() != 0 && flippedPairs.size() != 0) {
                        sourceScene.updateIds();
                        UndoManager.pushReplaceFaces(sourceScene, basePairs, flippedPairs, null);
                        MeshEditOps.removeFromParent(basePairs);
                        int operationCount = aMain.operationCount;
                        aMain.rebuildScene(sourceScene, sourceScene.objects);
                        ArrayList edgeData = new ArrayList<>();
                        new ArrayList<>();

                        // Edge lines are collected from the new faces only, using the same
                        // nameIndex and six-dot filters as the split loop.
                        for (Face face : flippedPairs) {
                            if (face.owner.nameIndex != 0) {
                                continue;
                            }

                            ArrayList<Vertex> dots = face.dots;

                            if (dots.size() == 6) {
                                FaceNormalRenderer.addEdges(edgeData, dots, false);
                            }
                        }

                        // Both edge buffers of the renderer change: the default lines are rebuilt
                        // from the collected edge data, and the per-face edge data is cleared to
                        // null.
                        FaceNormalRenderer.getInstance().edgeLinesDefault = VertexData.fromList(edgeData, 3);
                        FaceNormalRenderer.getInstance().faceEdgeRenderData = null;
                        // After a split, the pick loop below works on the new halves. Each pair
                        // sits at indices 0 and 1, then 2 and 3, and so on.
                        allFaces = flippedPairs;
                    }
                }

                // From each consecutive pair keep the face with the larger angle sum
                ArrayList<Face> pickFaces = new ArrayList<>();

                try {
                    // The loop walks the list two at a time. With an odd count, the last get(i +
                    // 1) throws, the exception is swallowed, and the faces picked so far are kept;
                    // five faces give two picks.
                    for (int i = 0; i < allFaces.size(); i += 2) {
                        Face face1 = allFaces.get(i);
                        Face face2 = allFaces.get(i + 1);

                        // The face with the larger getPerimeter is kept, and face2 wins a tie.
                        if (face1.getPerimeter() > face2.getPerimeter()) {
                            pickFaces.add(face1);
                        } else {
                            pickFaces.add(face2);
                        }
                    }
                } catch (Exception ignored) {
                }


                // The picked faces become the selection, the editor reloads it, and
                // FaceNormalRenderer prepares its buffers for the whole scene.
                MeshEditOps.selectFaces(Scene.instance, pickFaces, true, true);
                faceEditor.loadSelection();
                FaceNormalRenderer.prepareBuffers(Scene.instance);

                return;
            }

            default: {
                UvSelectScreen uvScreen = (UvSelectScreen) this.owner;
                ShapeRenderer renderer = (ShapeRenderer) this.view;
                Objects.requireNonNull(uvScreen);
                SoundManager.playSound(8);
                // The crop is passed as left, top, right, bottom. cropX 0.25, cropY 0.5, width 0.5
                // and height 0.25 give {0.25, 0.5, 0.75, 0.75}.
                renderer.rebindItemUvCoords(uvScreen.host.currentObject(), new float[]{uvScreen.cropX, uvScreen.cropY,
                        uvScreen.cropX + uvScreen.cropWidth, uvScreen.cropY + uvScreen.cropHeight});

                // A visible renderer keeps this screen and pauses the scene. Otherwise, the host
                // pops its state and the main panel is shown again.
                if (renderer.visible) {
                    uvScreen.pauseScene();
                } else {
                    uvScreen.host.popStateOrDefault(false, true);
                    uvScreen.host.uiBinding.mainPanel.setVisibility(View.VISIBLE);
                }

                return;
            }
        }
    }

    public ModelEditClickListener(BaseTouchHandler owner, Object view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }
}
