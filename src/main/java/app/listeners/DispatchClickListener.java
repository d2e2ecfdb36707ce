/*
 * Runs one of several click actions chosen by the mode given at construction, casting the stored
 * target to the type that mode expects. Modes 0 to 9 each do one job: toggle the import screen's
 * zip and file lists, ask to delete an actor's objects, show or load an ad, replace two matching
 * faces with new faces built from their outer dots, invert the scene selection, pass 0.75 to a UV
 * image resize, dismiss a dialog, delete selected route joints, retrigger lights, or smooth rope
 * strands. Any other mode opens the help activity. Most actions read or change the shared
 * Scene.instance, and the face and rope actions push an undo entry when they change the scene.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityHelp;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import actor.Actor;
import app.files.Anchor;
import app.files.Pose;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mechanism.Mechanism;
import app.mesh3.RopeEditor;
import app.path.Bone;
import app.path.Joint;
import app.scene.CollisionBody;
import app.scene.Face;
import app.scene.Light;
import app.scene.ActorUnit;
import app.scene.ObjectGroup;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import tasks.ActionTask3;
import tasks.BackgroundTaskRunner;
import tasks.MoveTargetRunnable;
import tasks.ReleaseAudioTask;
import app.ui.ActorListScreen;
import app.ui.AdsDialogController;
import app.ui.BaseTouchHandler;
import app.ui.DeleteItemConfirmClick;
import app.ui.FaceEditor;
import app.ui.LightSettingsScreen;
import app.ui.LoadAndRefreshTask;
import app.ui.ModelScreen;
import app.ui.NoOpDialogListener;
import app.ui.RouteEditor;
import app.ui.UvSelectScreen;
import app.ui.WireEditor;
import app.solver.StringUtil;

/**
 * The mode and the runtime type of target must agree, since each case casts target without
 * checking and a mismatch throws ClassCastException when the view is clicked.
 */
public final class DispatchClickListener implements View.OnClickListener {
    private final int mode;
    private final Object target;

    public DispatchClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ActivityImportFile importFile = (ActivityImportFile) this.target;
                String projectName = ActivityImportFile.updateProjectName;
                View zipList = importFile.findViewById(R.id.layout_ziplist);
                View files = importFile.findViewById(R.id.layout_files);
                View progress = importFile.findViewById(R.id.progressBar1);
                // This toggles between the zip list and the file list.
                if (zipList.getVisibility() != View.VISIBLE) {
                    // Opening the zip list hides the file list. Closing it below does the reverse,
                    // so exactly one of the two is visible after each click.
                    zipList.setVisibility(View.VISIBLE);
                    files.setVisibility(View.GONE);
                    // Zip entries load lazily. While the list is empty, the progress bar is shown
                    // and handed to a MoveTargetRunnable on a new thread. Once entries exist,
                    // reopening the list skips that step.
                    if (importFile.zipEntries.size() == 0) {
                        progress.setVisibility(View.VISIBLE);
                        new Thread(new MoveTargetRunnable(importFile, progress, 1)).start();
                        return;
                    }
                    return;
                }
                zipList.setVisibility(View.GONE);
                files.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                // A chosen actor and a checked row are both required. Otherwise the user is asked
                // to select an object first and nothing changes.
                ActorListScreen listScreen = (ActorListScreen) this.target;
                if (listScreen.target != null && listScreen.actorListView.getCheckedItemPosition() != -1) {
                    // Leaves element editing for object level, so the whole-object selection below
                    // applies to objects rather than faces or dots.
                    if (EditMode.isEditingElements()) {
                        listScreen.host.activity.selectLevel(EditMode.objMode, false);
                    }
                    // Clears every selection first, so afterwards only objects built from this
                    // actor's mechanisms are selected and counted.
                    MeshEditOps.setAllSelected(Scene.instance, false, true);
                    if (listScreen.target == null) {
                        GeometryUtils.logAndShowOnUi(listScreen.host.main, "Select item please");
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(listScreen.host.main);
                    String msg = "";
                    Actor actor = listScreen.target;
                    int count = 0;
                    // Select every object built from a mechanism of this actor
                    for (Mechanism mesh : Scene.instance.meshes) {
                        if (mesh.actor == actor) {
                            for (SceneObject2 obj : Scene.instance.objects) {
                                if (obj.kind == mesh) {
                                    obj.selected = true;
                                    MeshEditOps.refreshElement(obj);
                                    count++;
                                }
                            }
                        }
                    }
                    // With no matches the title holds only the delete question. For example, 3
                    // matches give the count and the bedeleteXobject text, a line break, then the
                    // delete string and "?".
                    if (count > 0) {
                        msg = count + " " + listScreen.host.main.getResources().getString(R.string.bedeleteXobject);
                    }
                    builder.setTitle(StringUtil.builderOf(msg, "\n").append(listScreen.host.activity.getResources().getString(R.string.delete)).append("?").toString());
                    // The deletion itself is left to DeleteItemConfirmClick on the positive
                    // button. This method only selects the objects and asks.
                    builder.setPositiveButton("Yes", new DeleteItemConfirmClick(listScreen));
                    builder.setNegativeButton("No", new NoOpDialogListener());
                    builder.show();
                    return;
                }
                GeometryUtils.showResourceOnUi(listScreen.host.main, R.string.pleaseselectobjfirst);
                return;
            }
            case 2: {
                AdsDialogController adsDialogController = (AdsDialogController) this.target;
                Runnable pending = AdsDialogController.callback;
                SoundManager.playSound(8);
                // When an ad instance exists and the configured unit id equals the literal here,
                // the rewarded ad is shown at once. Otherwise the dialog switches to a loading
                // look and ads are initialised.
                if (adsDialogController.host.main.adInstance != null && AdsDialogController.adUnitId.equals("ca-app-pub-0000000000000000/0000000000")) {
                    adsDialogController.showRewardedAd();
                    return;
                }
                View dialogView = adsDialogController.adView;
                // A missing or mistyped view throws inside the try. The error is only printed, so
                // initAds below still runs.
                try {
                    ((ProgressBar) dialogView.findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
                    ((Button) dialogView.findViewById(R.id.btn_yes)).setVisibility(View.INVISIBLE);
                    ((Button) dialogView.findViewById(R.id.btn_close)).setVisibility(View.INVISIBLE);
                    ((TextView) dialogView.findViewById(R.id.ad_Show)).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hands initAds two callbacks built from the same controller with modes 2 and 3.
                // When each one runs is decided inside initAds.
                adsDialogController.host.activity.initAds(new BackgroundTaskRunner(adsDialogController, 2), new ActionTask3(adsDialogController, 3));
                return;
            }
            case 3: {
                FaceEditor faceEditor = (FaceEditor) this.target;
                int editMode = FaceEditor.editMode;
                Scene scene = Scene.instance;
                // Gathers selected faces from the whole scene, not just from one object.
                ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFaces(scene);
                // Exactly two faces are required. None, or any other count, plays sound 5 with a
                // hint, while sound 7 marks that the count was accepted.
                if (selectedFaces.size() == 0) {
                    SoundManager.playSound(5);
                    GeometryUtils.showResourceOnUi(faceEditor.host.main, R.string.pleaseselectFacefirst);
                } else if (selectedFaces.size() != 2) {
                    SoundManager.playSound(5);
                    GeometryUtils.showResourceOnUi(faceEditor.host.main, R.string.pleaseselect2Faces);
                } else {
                    SoundManager.playSound(7);
                    if (selectedFaces.size() != 2) {
                        SoundManager.playSound(5);
                    } else {
                        Face f1 = selectedFaces.get(0);
                        Face f2 = selectedFaces.get(1);
                        // The two faces need the same number of dots, and neither owner may have
                        // nameIndex 1. Each failure plays sound 5, and a dot-count mismatch also
                        // shows the indeveloping message.
                        if (f1.dots.size() == f2.dots.size()) {
                            if (f1.owner.nameIndex != 1 && f2.owner.nameIndex != 1) {
                                ArrayList<Face> sourceFaces = new ArrayList<>();
                                ArrayList<Face> newFaces = new ArrayList<>();
                                ArrayList addedDots = new ArrayList<>();
                                ArrayList addedLinks = new ArrayList<>();
                                Random random = new Random();
                                // The offset moves f1's centre onto f2's centre. For example,
                                // centres (0,0,0) and (0,0,2) give (0,0,2), so an f1 dot at
                                // (1,0,0) is compared as (1,0,2).
                                float[] offset = Vec3.subtract(f2.getCenter(), f1.getCenter());
                                ArrayList<Vertex> outerDots1 = f1.getOuterDots();
                                ArrayList<Vertex> outerDots2 = f2.getOuterDots();
                                int size = outerDots1.size();
                                float[][] matched = new float[size][];
                                // For each outer dot of the first face, find the nearest outer dot of the second face after shifting
                                for (int i = 0; i < outerDots1.size(); i++) {
                                    Vertex dot = outerDots1.get(i);
                                    // Starts from f2's first outer dot with a huge distance, so
                                    // any real dot replaces it. On ties the earlier dot is kept,
                                    // and several f1 dots may match the same f2 dot.
                                    float[] nearest = outerDots2.get(0).position;
                                    float minDist = 1.0E10f;
                                    for (Vertex other : outerDots2) {
                                        float dist = Vec3.length(Vec3.subtract(Vec3.plus(dot.position, offset), other.position));
                                        if (dist < minDist) {
                                            nearest = other.position;
                                            minDist = dist;
                                        }
                                    }
                                    // matched[i] holds the same position array as the chosen f2
                                    // vertex.
                                    matched[i] = nearest;
                                }
                                // A first face with no outer dots plays sound 5 and builds
                                // nothing.
                                if (size == 0) {
                                    SoundManager.playSound(5);
                                } else {
                                    // Entries 1 and 2 are exchanged before splitting. For four
                                    // dots, splitFace receives the matches in the order 0, 2, 1,
                                    // 3.
                                    float[] swap = matched[1];
                                    matched[1] = matched[2];
                                    matched[2] = swap;
                                    // splitFace fills newFaces, addedDots and addedLinks from f1,
                                    // a random int and the matched positions. The lists start
                                    // empty, so newFaces holds only its output.
                                    FaceEditor.splitFace(f1, newFaces, random.nextInt(), addedDots, addedLinks, matched);
                                    // The first generated face is taken off its owner and out of
                                    // the list, so it is kept neither in the mesh nor in the undo
                                    // set.
                                    Face first = newFaces.get(0);
                                    first.owner.faces.remove(first);
                                    newFaces.remove(first);
                                    sourceFaces.add(f1);
                                    sourceFaces.add(f2);
                                    // Normals are recomputed with mode 2 before the empty check,
                                    // and only over the faces that remain.
                                    MeshEditOps.applyNormalsForGroup(newFaces, 2);
                                    if (newFaces.size() != 0) {
                                        // The undo entry is recorded while the source faces are
                                        // still attached, and it carries the original selection in
                                        // a LoadAndRefreshTask. The faces are removed only after
                                        // that.
                                        UndoManager.pushReplaceFaces(scene, sourceFaces, newFaces, new LoadAndRefreshTask(faceEditor, scene, selectedFaces));
                                        MeshEditOps.removeFromParent(sourceFaces);
                                        // After removal, ids are renumbered and the scene is
                                        // rebuilt. Then the new faces are selected, loaded into
                                        // the editor and have their normals reversed, in that
                                        // order.
                                        scene.updateIds();
                                        int currentMode = aMain.operationCount;
                                        aMain.rebuildScene(scene, scene.objects);
                                        MeshEditOps.selectFaces(scene, newFaces, true, true);
                                        faceEditor.loadSelection();
                                        faceEditor.reverseNormals();
                                    } else {
                                        SoundManager.playSound(5);
                                    }
                                }
                            } else {
                                SoundManager.playSound(5);
                            }
                        } else {
                            SoundManager.playSound(5);
                            GeometryUtils.showResourceOnUi(faceEditor.host.main, R.string.indeveloping);
                        }
                    }
                    // A render is requested for every result of the two-face branch, success or
                    // not.
                    faceEditor.host.uiBinding.requestRender();
                }
                return;
            }
            case 4: {
                // Invert the selection of everything in the scene
                for (ActorUnit marker : Scene.instance.pointLinks) {
                    // XOR with true flips the flag, so a second click restores the earlier
                    // selection.
                    marker.selected ^= true;
                }
                for (ObjectGroup link : Scene.instance.links) {
                    link.selected ^= true;
                }
                for (SceneObject2 obj : Scene.instance.objects) {
                    obj.selected ^= true;
                    for (Face face : obj.faces) {
                        face.selected ^= true;
                        // Only faces are refreshed after flipping. Markers, links and objects just
                        // change their flag.
                        MeshEditOps.refreshFace(face);
                    }
                }
                return;
            }
            case 5: {
                UvSelectScreen uvSelectScreen = (UvSelectScreen) this.target;
                SoundManager.playSound(8);
                // Unlike the ±90 calls in SwitchClickListener and ImportActionClickListener, this
                // passes 0.75 without calling saveState first.
                uvSelectScreen.resizeOrRotateImage(0.75f);
                return;
            }
            case 6:
                ((Dialog) this.target).dismiss();
                return;
            case 7: {
                RouteEditor routeEditor = (RouteEditor) this.target;
                Bone bone = routeEditor.route;
                // With no joints, or none selected, nothing is removed, but the time label still
                // updates and the sound still plays.
                if (bone.joints.size() != 0 && bone.selectedJoints.size() != 0) {
                    // Removes joints from a copy and then assigns the copy, so bone.joints is
                    // never changed while selectedJoints is iterated. Each remove drops only the
                    // first equal entry.
                    ArrayList remaining = new ArrayList<>(bone.joints);
                    for (Joint jointObject : bone.selectedJoints) {
                        remaining.remove(jointObject);
                    }
                    bone.joints = remaining;
                    bone.updateSelection();
                    bone.rebuildLineBuffer();
                }
                routeEditor.updateTimeLabel();
                SoundManager.playSound(8);
                return;
            }
            case 8:
                // Both static ambient values are set to 1 before each light triggers. With no
                // lights they are left unchanged.
                for (Light light : ((LightSettingsScreen) this.target).lights) {
                    CollisionBody.ambientLevel = 1;
                    CollisionBody.isAmbientSettings = 1;
                    light.trigger(Scene.instance, true);
                }
                return;
            case 9: {
                BaseTouchHandler wireEditor = (WireEditor) this.target;
                RopeEditor rope = RopeEditor.instance;
                aMain main = wireEditor.host.main;
                // Chooses the pull strength below: 0.33 when a target is set, otherwise 0.1.
                boolean camerainMapMode = ModelScreen.isTargetSet();
                ArrayList<Anchor> newPoses = new ArrayList<>();
                // Only interior nodes move, one triple at a time. Nodes are visited in order, so
                // each node sees its previous neighbour already moved.
                for (RopeEditor.Strand strand : Collections.unmodifiableList(rope.strands)) {
                    for (int i = 0; i < strand.nodes.size(); i++) {
                        int afterIndex = i + 2;
                        if (afterIndex < strand.nodes.size()) {
                            RopeEditor.Node prevNode = strand.nodes.get(i);
                            RopeEditor.Node node = strand.nodes.get(i + 1);
                            RopeEditor.Node afterNode = strand.nodes.get(afterIndex);
                            // The node's position is cloned into a new Anchor before moving, and
                            // the Anchor is collected for the undo entry.
                            newPoses.add(node.anchor = new Anchor(node, node.scaleVector.clone()));
                            float[] prev = prevNode.scaleVector;
                            float[] after = afterNode.scaleVector;
                            // Pull the middle node toward the midpoint of its neighbours
                            float[] vectorMove = Vec3.subtract(new float[]{(prev[0] + after[0]) / 2.0f, (prev[1] + after[1]) / 2.0f,
                                    (prev[2] + after[2]) / 2.0f}, node.scaleVector);
                            // Example: prev (0,0,0), after (2,0,0), node (1,3,0) give midpoint
                            // (1,0,0) and move (0,-3,0). Scaled by 0.1, this puts the node at
                            // (1,2.7,0).
                            if (!camerainMapMode) {
                                Vec3.scale(vectorMove, 0.1f);
                            } else {
                                Vec3.scale(vectorMove, 0.33f);
                            }
                            Vec3.addAssign(node.scaleVector, vectorMove);
                        }
                    }
                    // Each strand's spline is rebuilt, including strands with fewer than three
                    // nodes that did not change.
                    strand.rebuildSpline(main);
                }
                // Undo is pushed and wires are rebuilt only when some strand had at least three
                // nodes, that is, when some node moved.
                if (newPoses.size() > 0) {
                    UndoManager.pushFaceSetCommand(Scene.instance, wireEditor, RopeEditor.instance, UndoManager.swapVectorsCmd, newPoses, new ReleaseAudioTask(wireEditor, 1));
                    RopeEditor.instance.rebuildWires(wireEditor.host.main);
                }
                return;
            }
            default: {
                // Modes above 9 land here. Request code 4 and expectingResult mark that a result
                // from the help screen is awaited.
                Activity activity = ((ModelScreen.MenuState) this.target).host.activity;
                aMain.expectingResult = true;
                activity.startActivityForResult(new Intent(activity, ActivityHelp.class), 4);
                return;
            }
        }
    }
}
