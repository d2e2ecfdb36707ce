/*
 * Handles clicks from many editor screens, choosing the action by a mode integer and casting owner
 * to the screen type that mode expects; a wrong owner type throws ClassCastException on click. The
 * modes open a selected actor after a license check, open the promo link, toggle a black panel
 * background, build physics gizmo objects from selected faces, call halveImage on a UV screen,
 * insert route joints, reset lights, open a section dialog for the rope editor, and pick a face
 * tool. Any other mode pushes the model screen's auxiliary state. Several branches change shared
 * singletons such as Scene.instance and RopeEditor.instance.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import actor.Actor;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import tasks.ActionTask;
import tasks.ActionTask2;
import tasks.ActionDispatchTask;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.PromoConfig;
import app.geometry.Vec3;
import app.geometry.ModelInfo;
import app.gltf.GltfParser;
import app.render.MeshData;
import app.anima.OrganismRenderer;
import app.anima.ActorBase;
import app.path.Bone;
import app.path.Joint;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Light;
import app.scene.ObjectGroup;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.SceneOptions;
import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseTouchHandler owner;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ActorListScreen ms = (ActorListScreen) this.owner;
                // Needs both a target actor and a checked list row; otherwise it asks the user to
                // select an object first.
                if (ms.target != null && ms.listView.getCheckedItemPosition() != -1) {
                    // 1 keeps the selected actor from being opened
                    int skipOpen;
                    // The actor opens only when its model has parts and either has no licenses or
                    // has a first license that does not apply. A missing actor, organism or model,
                    // or an empty parts list, blocks opening. So does any exception, which also
                    // clears target.
                    try {
                        Actor actor = ms.target;
                        if (actor != null) {
                            ActorBase source = actor.organism;
                            if (source != null) {
                                // If the organism is not an OrganismRenderer this cast throws, and
                                // the catch below blocks opening.
                                GltfParser info = ((OrganismRenderer) source).model;
                                if (info != null) {
                                    ArrayList<String> parts = info.parts;
                                    if (parts != null && parts.size() != 0) {
                                        if (info.licenses.size() != 0) {
                                            GltfParser.License license = info.licenses.get(0);
                                            String key = license.key;
                                            // A license applies only when its key is non-empty,
                                            // exactly 38 characters long, and its version is above
                                            // the actor's licensedVersion. For example, version 3
                                            // against licensedVersion 2 asks for payment, while
                                            // version 2 against 2 opens directly.
                                            if (!key.equals("") && key.length() == 38 && license.version > ms.target.licensedVersion) {
                                                // With ads on, an ad runs with an ActionDispatchTask
                                                // for this screen. Otherwise a text state offers
                                                // product 730 for that key, which
                                                // AdsDialogController.grantPurchase completes
                                                // through ActorListScreen.confirmPurchase.
                                                if (AdsDialogController.shouldShowAds(ms.host.main)) {
                                                    ms.host.main.showAd(new ActionDispatchTask(ms, 1));
                                                } else {
                                                    ms.host.openTextState(R.string.wouldyouliketopayformodel, 730, key);
                                                }
                                                skipOpen = 1;
                                            } else {
                                                skipOpen = 0;
                                            }
                                        } else {
                                            skipOpen = 0;
                                        }
                                    } else {
                                        skipOpen = 1;
                                    }
                                } else {
                                    skipOpen = 1;
                                }
                            } else {
                                skipOpen = 1;
                            }
                        } else {
                            skipOpen = 1;
                        }
                    } catch (Exception e) {
                        ms.target = null;
                        Log.e("MY_ERROR", "lookActor: ");
                        skipOpen = 1;
                    }
                    if (skipOpen == 0) {
                        ms.openSelected();
                    }
                } else {
                    GeometryUtils.showResourceOnUi(ms.host.main, R.string.pleaseselectobjfirst);
                }
                return;
            }
            case 1: {
                AdsDialogController ms2 = (AdsDialogController) this.owner;
                // The shared AdsDialogController.callback is replaced with a ChainedTask wrapping
                // an ActionTask2 before the link opens. It stays replaced even if no activity can
                // handle the intent and the install-browser message appears instead.
                Runnable runnable = new ActionTask2(ms2, 2);
                PromoConfig promo = PromoConfig.instance;
                AdsDialogController.callback = new ChainedTask(ms2, runnable, 0);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(promo.promoLines[2]));
                try {
                    ms2.host.main.startActivity(intent);
                } catch (Exception e) {
                    GeometryUtils.showResourceOnUi(ms2.host.main, R.string.pleaseInstallbrowser);
                }
                return;
            }
            case 2: {
                RenderTicker ticker = (RenderTicker) this.owner;
                // Flips the static flag and applies it. Off restores the transparent bordered
                // drawable; on paints the panel opaque black (-16777216 is 0xFF000000).
                SceneOptions.darkBackground = !SceneOptions.darkBackground;
                if (!SceneOptions.darkBackground) {
                    ticker.panelView.setBackgroundResource(R.drawable.my_bgtranparent_bdgray);
                } else {
                    ticker.panelView.setBackgroundColor(-16777216);
                }
                return;
            }
            case 3: {
                FaceEditor fe = (FaceEditor) this.owner;
                Scene scene = Scene.instance;
                // Needs at least one selected face in the scene. Otherwise it plays sound 5 and
                // shows a message.
                if (MeshEditOps.getSelectedFaces(scene).size() == 0) {
                    SoundManager.playSound(5);
                    GeometryUtils.showResourceOnUi(fe.host.main, R.string.pleaseselectFacefirst);
                } else {
                    SoundManager.playSound(7);
                    ArrayList<MeshData> selectedItems = fe.selectedItems;
                    // An empty cached selection is reloaded, and the same local reference is then
                    // checked again before any objects are built.
                    if (selectedItems.size() == 0) {
                        fe.loadSelection();
                    }
                    if (selectedItems.size() != 0) {
                        ArrayList<SceneObject2> newObjects = new ArrayList<>();
                        ArrayList changedFaces = new ArrayList<>();
                        ArrayList<Face> newFaceList = new ArrayList<>();
                        ArrayList tmpFacesList = new ArrayList<>();
                        ArrayList selectedObjects = new ArrayList<>();
                        Random rand = new Random();
                        // For each selected mesh, a new SceneObject2 in the source object's
                        // ObjectGroup gets a duplicate of the mesh's face. The duplicate is set as
                        // a physics gizmo with default colour and fixed UVs, passed to
                        // splitFaceWithPlane with the mesh normal scaled by 0.1, and then normals
                        // are applied to the new object's faces.
                        for (MeshData mesh : selectedItems) {
                            selectedObjects.add(mesh.owner);
                            SceneObject2 objGroup = mesh.owner.owner;
                            // A source object with nameIndex 0 gets scaleFactor 2. The new object
                            // gets nameIndex 1, scaleFactor 1 and tag 0.
                            if (objGroup.nameIndex == 0) {
                                objGroup.scaleFactor = 2;
                            }
                            ObjectGroup rootPartList = objGroup.group;
                            // A missing group is created and stored back on the source object, so
                            // the source and the new object share one ObjectGroup, which is also
                            // added to scene.links.
                            if (rootPartList == null) {
                                rootPartList = new ObjectGroup();
                            }
                            mesh.owner.owner.group = rootPartList;
                            scene.links.add(rootPartList);
                            SceneObject2 newObj = new SceneObject2(rootPartList);
                            newObj.tag = 0;
                            newObj.scaleFactor = 1;
                            newObj.nameIndex = 1;
                            Face source = mesh.owner;
                            // One random int serves both as the duplicate's index and as the split
                            // index.
                            int nextIndex = rand.nextInt();
                            Face newFace = Face.duplicateFace(source, newObj, nextIndex, true);
                            newFace.context = SceneMesh.PHYSIC_GIZMO;
                            newFace.typeIndex = 1;
                            newFace.normalMode = 2;
                            newFace.smoothGroup = 0;
                            newFace.setDotColor(Face.defaultColor);
                            // Dots 0, 1 and 2 get UVs (0,0), (0,1) and (1,1). A face with six or
                            // more dots is treated as two triangles, the second using (1,1), (1,0)
                            // and (0,0), so together they cover the unit square. Each dot gets its
                            // own cloned array.
                            float[] uv0 = new float[]{0, 0};
                            newFace.dots.get(0).uv = uv0.clone();
                            float[] uv1 = new float[]{0, 1};
                            newFace.dots.get(1).uv = uv1.clone();
                            float[] uv2 = new float[]{1, 1};
                            newFace.dots.get(2).uv = uv2.clone();
                            if (newFace.dots.size() >= 6) {
                                newFace.dots.get(3).uv = uv2.clone();
                                newFace.dots.get(4).uv = new float[]{1, 0}.clone();
                                newFace.dots.get(5).uv = uv0.clone();
                            }
                            FaceEditor.splitFaceWithPlane(newFace, changedFaces, nextIndex, newFaceList, tmpFacesList, GeometryUtils.scaleNew(mesh.normal, 0.1f));
                            changedFaces.add(newFace);
                            MeshEditOps.applyNormalsForGroup(newObj.faces, 1);
                            newObjects.add(newObj);
                        }
                        if (changedFaces.size() == 0) {
                            SoundManager.playSound(5);
                        } else {
                            // Adds the new objects and selects the faces produced by the split. It
                            // then records an undo command that can remove the objects again (with
                            // a DispatchRunnable2 over the source objects), renumbers ids, and
                            // rebuilds the scene and normal buffers. The physics checkbox is
                            // turned on when physics is disabled.
                            scene.objects.addAll(newObjects);
                            MeshEditOps.selectFaces(scene, newFaceList, true, true);
                            UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd, scene, newObjects, new DispatchRunnable2(fe, scene, selectedObjects, 0), null);
                            scene.updateIds();
                            aMain.rebuildScene(scene, scene.objects);
                            FaceNormalRenderer.prepareBuffers(scene);
                            if (!RenderState.physicsEnabled) {
                                fe.host.settingsView.setChkPhisic(true);
                            }
                            fe.loadSelection();
                        }
                    }
                    // Redraw runs whenever faces were selected, whether or not objects were added.
                    fe.host.uiBinding.requestRender();
                }
                return;
            }
            case 4: {
                UvSelectScreen uvs = (UvSelectScreen) this.owner;
                SoundManager.playSound(8);
                uvs.halveImage(2.0f);
                return;
            }
            case 5: {
                RouteEditor routeEditor = (RouteEditor) this.owner;

                // Scene bounds. Elements 6 to 8 are the last-resort joint position below, and the
                // whole array goes to placeJoint.
                float[] gizmoPoints = MeshEditOps.getBounds(Scene.instance);

                Bone currentRoute = routeEditor.route;
                Objects.requireNonNull(currentRoute);
                ArrayList joints = new ArrayList<Joint>(currentRoute.joints);
                ArrayList selectedJoints = new ArrayList();
                ArrayList<Joint> affectedJoints = currentRoute.joints;
                // New ids start one above the largest existing id. Ids 1, 4 and 2 give 5, then 6
                // and 7 for further selected joints; an empty route starts at 1 because maxId
                // starts at 0.
                int maxId = 0;
                for (Joint joint : affectedJoints) {
                    int id = joint.jointId;
                    if (id > maxId) {
                        maxId = id;
                    }
                }
                int newId = maxId + 1;
                // One new joint is created for each selected joint. With no joints or no
                // selection, a single joint is placed through placeJoint.
                if (currentRoute.joints.size() != 0
                        && currentRoute.selectedJoints.size() != 0) {
                    for (Joint selJoint : currentRoute.selectedJoints) {
                        int indexJoint2;
                        Joint curPoint = new Joint(newId);
                        selectedJoints.add(curPoint);
                        indexJoint2 = joints.indexOf(selJoint);
                        // A selected joint missing from the working list, or the last joint of the
                        // route, gets its new joint through placeJoint rather than by insertion.
                        if (indexJoint2 == -1) {
                            Bone.placeJoint(joints, curPoint, gizmoPoints);
                        } else if (currentRoute.joints.indexOf(selJoint) + 1 == currentRoute.joints.size()) {
                            Bone.placeJoint(joints, curPoint, gizmoPoints);
                        } else {
                            // insert the new joint right after the selected one
                            ArrayList tmpJoints = new ArrayList(joints);
                            joints.clear();
                            Joint prevJoint = null;
                            // Copies up to and including the selected joint, keeping it as
                            // prevJoint, then copies the rest, keeping the first joint after it as
                            // nextJoint.
                            for (int i = 0; i <= indexJoint2; ++i) {
                                prevJoint = (Joint) tmpJoints.get(i);
                                joints.add(prevJoint);
                            }
                            joints.add(curPoint);
                            int tmpJointsSize = tmpJoints.size();
                            Joint nextJoint = null;
                            for (int i = indexJoint2 + 1; i < tmpJointsSize; ++i) {
                                if (i == indexJoint2 + 1) {
                                    nextJoint = (Joint) tmpJoints.get(i);
                                }
                                joints.add((Joint) tmpJoints.get(i));
                            }
                            // The new joint sits at the midpoint of its neighbours: (0,0,0) and
                            // (2,4,6) give (1,2,3). With only one neighbour it copies that
                            // position, and with neither it uses bounds elements 6 to 8.
                            if (prevJoint != null && nextJoint != null) {
                                float[] point = Vec3.plus(prevJoint.positions, nextJoint.positions);
                                point = Vec3.divided(point, 2);
                                curPoint.positions = point;
                            } else if (prevJoint != null) {
                                curPoint.positions = prevJoint.positions.clone();
                            } else if (nextJoint != null) {
                                curPoint.positions = nextJoint.positions.clone();
                            } else {
                                curPoint.positions = new float[]{gizmoPoints[6], gizmoPoints[7], gizmoPoints[8]};
                            }
                        }
                        ++newId;
                    }
                } else {
                    Joint firstJoint = new Joint(newId);
                    selectedJoints.add(firstJoint);
                    Bone.placeJoint(joints, firstJoint, gizmoPoints);
                }
                // Replaces the route's joint list, unmarks every joint, marks only the new ones,
                // then refreshes the selection, the line buffer and the editor.
                currentRoute.joints = joints;
                currentRoute.setJointsMarked(joints, false);
                currentRoute.setJointsMarked(selectedJoints, true);
                currentRoute.updateSelection();
                currentRoute.rebuildLineBuffer();
                routeEditor.refreshRoute();
                SoundManager.playSound(8);
                return;
            }
            case 6: {
                LightSettingsScreen ls = (LightSettingsScreen) this.owner;
                // Resets every light to opaque white colour, fade[0] 5, fade[1] 0.45, tint alpha
                // 0.8, and enabled. After the loop it rebuilds the scene vertex buffer once and
                // refreshes the light list.
                for (Light light : ls.lights) {
                    float[] arrf = light.color;
                    arrf[0] = 1.0f;
                    arrf[1] = 1.0f;
                    arrf[2] = 1.0f;
                    arrf[3] = 1.0f;
                    arrf = light.fade;
                    arrf[1] = 0.45f;
                    arrf[0] = 5.0f;
                    arrf = light.tint;
                    arrf[3] = 0.8f;
                    light.enabled = true;
                }
                Scene.instance.rebuildVertexBuffer();
                ls.refreshLights();
                return;
            }
            case 7: {
                WireEditor wireEditor = (WireEditor) this.owner;
                Scene scene = Scene.instance;
                aMain activity = wireEditor.host.main;
                RopeEditor currentEditor = RopeEditor.instance;
                // Builds the dialog_section dialog with no dimming and a transparent background.
                // Every control gets this one ActionTask for the wire editor.
                final ActionTask task = new ActionTask(wireEditor, 1);
                final Dialog dialog = new Dialog(activity);
                dialog.getWindow().setDimAmount(0.0f);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.my_transparent);
                dialog.setContentView(R.layout.dialog_section);
                // 53 is Gravity.TOP | Gravity.RIGHT (48 + 5), which pins the dialog to the
                // top-right corner.
                dialog.getWindow().setGravity(53);
                final ImageButton gridButtons[] = new ImageButton[3];
                gridButtons[0] = (ImageButton) dialog.findViewById(R.id.btn_2);
                gridButtons[1] = (ImageButton) dialog.findViewById(R.id.btn_4);
                gridButtons[2] = (ImageButton) dialog.findViewById(R.id.btn_8);
                // The three image buttons work as a group, with the highlight chosen by the rope
                // editor mode's kind.
                AppDialogs.highlightSelected(gridButtons, currentEditor.mode.kind);
                gridButtons[0].setOnClickListener(new ButtonGroupListener(currentEditor, gridButtons, task));
                gridButtons[1].setOnClickListener(new ButtonClickListener(currentEditor, gridButtons, task, 0));
                gridButtons[2].setOnClickListener(new ImageButtonGroupListener(currentEditor, gridButtons, task));

                // Two value controls are bound to the rope editor, with -100 and 100 as their
                // first arguments, and two to the scene, with 1 and 10000. Each control reports
                // through a callback that holds the shared task.
                ValueButton.fromDialog(-100.0f, 100.0f, 0.005f, 100, dialog, R.id.btn_r, new ValueBinder(currentEditor, 0), new SliderValueListener(currentEditor, task));
                ValueButton.fromDialog(-100.0f, 100.0f, 0.005f, 100, dialog, R.id.btn_g, new AxisSource(currentEditor), new FloatCallbackAdapter(currentEditor, task));
                ValueButton.fromDialog(1.0f, 10000.0f, 0.05f, 100, dialog, R.id.btn_U, new SceneValueSource(scene), new ValueCallbackRunner(scene, task));
                ValueButton.fromDialog(1.0f, 10000.0f, 0.05f, 100, dialog, R.id.btn_V, new RotationSource(scene), new ProgressCallback(scene, task));

                dialog.findViewById(R.id.btn_back).setOnClickListener(new ActionClickListener12(dialog, 0));
                dialog.findViewById(R.id.tv_title).setOnClickListener(new ActionClickListener3(currentEditor, new float[]{1.0f, 1.0f}, 0));
                dialog.show();
                return;
            }
            case 8: {
                FaceEditorController controller = (FaceEditorController) this.owner;
                controller.setActiveTool(0);
                return;
            }
            default: {
                // Any mode above 8 expects a MenuState owner and pushes its host's auxiliaryState
                // with true.
                ModelScreen.MenuState menuState = (ModelScreen.MenuState) this.owner;
                ModelScreen modelScreen = menuState.host;
                modelScreen.pushState(modelScreen.auxiliaryState, true);
                return;
            }
        }
    }

    /**
     * i is the mode switched on in onClick, and owner must be the screen type that mode casts to.
     */
    public MainClickListener(BaseTouchHandler owner, int i) {
        super();
        this.mode = i;
        this.owner = owner;
    }
}
