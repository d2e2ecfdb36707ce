/*
 * Runs with the touched face index: finds the face, unprojects the screen point onto it and sets
 * the renderer scale from the camera distance. When a selected tree is stored in
 * SceneRenderer.instance.scene, it builds a small box over the point. Each visible scene object
 * that overlaps the box and matches a tree object is hidden and detached, or the members linked
 * through its renderer or group are. The match relies on copied materials whose root points at the
 * scene material, as SceneTreeSelector sets up.
 */
package app.ui;

import android.util.Log;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh3.SceneRenderer;
import app.render.EmptyRunnable;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

/** Hides the objects near the touched point whose first face matches the selected tree. */
public final class TreeRemover extends EmptyRunnable {
    public final FaceEditorController scene;
    public final int screenY;
    public final int screenX;

    public TreeRemover(FaceEditorController controller, int x, int y) {
        scene = controller;
        screenX = x;
        screenY = y;
    }

    @Override public void handle(int faceIndex) {
        FaceEditorController editorScene = scene;
        // The found face is kept in the controller's cachedFace; a null result ends the handler
        // with nothing changed.
        editorScene.cachedFace = FaceEditorController.findFace(editorScene, faceIndex);
        if (editorScene.cachedFace != null) {
            float[] touchedTree = FaceEditorController.unprojectToFace(editorScene, screenX, screenY, editorScene.cachedFace);
            // Vec3.ZERO4 is compared by reference, so only that exact returned array means the
            // point was not found.
            if (touchedTree == Vec3.ZERO4) // point not found
            {
                return;
            }
            // Scale follows distance: a point 40 units from the camera gives scale 2.
            float units = Vec3.distance(RenderState.getCameraPosition(), touchedTree);
            SceneRenderer.instance.scale = units / 20;

            Scene currentscene = Scene.instance;
            /////////// try to remove tree
            SceneRenderer current = SceneRenderer.instance;

            {
                // Without a selected tree nothing is removed, though the scale has already
                // changed.
                if (current.scene != null) {
                    //smallbox
                    float[] smallbox = new float[6];
                    {
                        // The box spans 0.35 stepSize on either side in x and z and one stepSize
                        // up from the touched y; with stepSize 2 it is 1.4 wide and 2 tall.
                        smallbox[0] = touchedTree[0] - current.stepSize * 0.35f;
                        smallbox[1] = touchedTree[1];
                        smallbox[2] = touchedTree[2] - current.stepSize * 0.35f;

                        smallbox[3] = touchedTree[0] + current.stepSize * 0.35f;
                        smallbox[4] = touchedTree[1] + current.stepSize;
                        smallbox[5] = touchedTree[2] + current.stepSize * 0.35f;
                        boolean ok = false;
                        for (SceneObject2 current2 : currentscene.objects) {
                            if (current2.hidden)
                                continue;

                            // Axis-aligned overlap test that reads matrix 0 to 2 as the object's
                            // minimum corner and 3 to 5 as its maximum; a gap on any one axis
                            // means no overlap.
                            ok = !(current2.matrix[0] > smallbox[3] || smallbox[0] > current2.matrix[3] ||
                                    current2.matrix[1] > smallbox[4] || smallbox[1] > current2.matrix[4] ||
                                    current2.matrix[2] > smallbox[5] || smallbox[2] > current2.matrix[5]);

                            if (ok) {
                                //////////  is tree ?
                                boolean isTree = false;
                                for (SceneObject2 tree : current.scene.objects) {
                                    // Objects and tree objects without faces, or with different
                                    // face counts, are never matched.
                                    if (tree.faces.size() == 0)
                                        continue;
                                    if (current2.faces.size() == 0)
                                        continue;

                                    if (tree.faces.size() != current2.faces.size())
                                        continue;

                                    Face treeFace = tree.faces.get(0);
                                    Face face = current2.faces.get(0);
                                    // The tree's first face material must be a copy whose root is
                                    // this object's first face material, and the first three UVs
                                    // of both faces must be equal by equalsXY.
                                    if (treeFace.context.root == face.context) {
                                        if (treeFace.dots.size() >= 3 && face.dots.size() >= 3)
                                            if (treeFace.dots.size() == face.dots.size()) {
                                                if (GeometryUtils.equalsXY(treeFace.dots.get(0).uv, face.dots.get(0).uv) &&
                                                        GeometryUtils.equalsXY(treeFace.dots.get(1).uv, face.dots.get(1).uv) &&
                                                        GeometryUtils.equalsXY(treeFace.dots.get(2).uv, face.dots.get(2).uv)) {
                                                    isTree = true;
                                                    break;
                                                }
                                            }
                                    }
                                }

                                if (isTree) {
                                    {
                                        //group , single object 
                                        if (current2.nameIndex == 1) {
                                            // Only for nameIndex 1: a renderer with one source, a
                                            // group with one member, or neither link allows
                                            // removal; any other renderer or group link skips the
                                            // object.
                                            if (current2.group != null || current2.renderer != null) {
                                                if (current2.renderer != null && current2.renderer.sources.size() == 1) {
                                                    Log.i("TAG", "unit из 1 физики. можно удалять");
                                                } else if (current2.group != null && current2.group.members.size() == 1) {
                                                    Log.i("TAG", "group из 1 физики. можно удалять");
                                                } else {
                                                    // unit or group of several objects: keep it
                                                    continue;
                                                }

                                            } else {
                                                Log.i("TAG", "пустой grup и unit. можно удалять");
                                            }
                                        }
                                    }
                                    {
                                        //remove physics
                                        if (current2.renderer != null && current2.renderer.sources.size() > 0) {
                                            // A renderer with sources takes priority: all its
                                            // sources are hidden and detached, not the touched
                                            // object itself unless it is among them.
                                            for (SceneObject2 ie : current2.renderer.sources) {
                                                ie.hidden = true;
                                                Vertex.detach(ie, Vertex.REMOVE_MODE);
                                            }
                                            Log.i("TAG", "TryRemoveTree: через юнит связь");
                                        } else if (current2.group != null && current2.group.members.size() > 0) {
                                            // Otherwise all group members are hidden and detached.
                                            for (SceneObject2 ie : current2.group.members) {
                                                ie.hidden = true;
                                                Vertex.detach(ie, Vertex.REMOVE_MODE);
                                            }
                                            Log.i("TAG", "TryRemoveTree: через груп связь");
                                        } else {
                                            // With neither link only this object is hidden and
                                            // detached. Hidden objects are skipped by later
                                            // iterations of the outer loop.
                                            current2.hidden = true;
                                            Vertex.detach(current2, Vertex.REMOVE_MODE);
                                            Log.i("TAG", "TryRemoveTree: просто обьект");
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            }

            ////////////////////////////////////end remove tree
        }
    }
}
