/*
 * Routes one click to an action chosen by actionType, and casts target to the screen that action
 * needs, so a mismatched pair throws ClassCastException. Type 1 insets the FaceEditor's selected
 * faces; 0 resets the selected control's defaults on an EyeControlSettingTool; 2 hands the first
 * selected element's kind to a MechanicSelectState callback; 3 opens a video tutorial from a
 * RouteListScreen. Any other value hides a WireEditor and opens a UV selection screen. The inset
 * cuts each face into a center face and border faces, then replaces the originals in one undo
 * step.
 */
package app.ui;

import android.view.View;

import app.files.ControlButton;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.render.CornerFrame;
import app.render.TsPacketHandler;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import tasks.ScreenshotTask;
import tasks.SceneRenderer;
import app.tasks.UndoManager;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Random;

public final class MenuActionListener implements View.OnClickListener {
    public final int actionType;
    public final BaseTouchHandler target;

    public MenuActionListener(BaseTouchHandler target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public void onClick(final View v) {
        switch (actionType) {
            case 1: {
                int mode = FaceEditor.editMode;
                FaceEditor owner = (FaceEditor) target;
                SoundManager.playSound(1);
                aMain a3d = owner.host.activity;
                final Scene scene = Scene.instance;
                final ArrayList<Face> selection = MeshEditOps.getSelectedFaces(scene);
                // With nothing selected, only the inset limit is refreshed.
                if (selection.size() == 0) {
                    owner.updateInsetLimit();
                    break;
                }
                ArrayList<Face> removed = new ArrayList<>();
                final ArrayList<Face> inserted = new ArrayList<>();
                ArrayList<Face> centerFaces = new ArrayList<>();
                Random rand1 = new Random();
                for (final Face face2 : selection) {
                    // Faces whose owner has a non-zero nameIndex are left uncut.
                    if (face2.owner.nameIndex != 0) continue;
                    final int[] nextIds = new int[]{rand1.nextInt(), (int) (rand1.nextInt() * .95f)};
                    // The packet carries inset corner positions as float[][] in target and one
                    // CornerFrame per corner in owner.
                    final TsPacketHandler tsPacket = FaceEditor.buildCutPlanes(face2.dots);
                    float[][] corners = (float[][]) tsPacket.target;
                    ArrayList<Vertex> dots = face2.dots;
                    // Inset distance in UV space, e.g. a transform value of 1.0 gives 0.707.
                    float uv = FaceEditor.transformValues[2] * .707f;
                    // Slot 3 of each vector holds its length; ratio is bisector length over the
                    // angle metric, and dirA and dirB are the UV inset per unit edge, e.g. 0.707
                    // over an edge of length 2 gives 0.3535.
                    for (CornerFrame info : (CornerFrame[]) tsPacket.owner) {
                        info.edgeA[3] = Vec3.length(info.edgeA);
                        info.edgeB[3] = Vec3.length(info.edgeB);
                        info.bisector[3] = Vec3.length(info.bisector);
                        double num = FaceEditor.computeAngleMetric(info.normal, info.edgeA, info.edgeB);
                        info.ratio = info.bisector[3] / num;
                        info.dirA = uv / info.edgeA[3];
                        info.dirB = uv / info.edgeB[3];
                    }
                    final CornerFrame[] infos = (CornerFrame[]) tsPacket.owner;
                    float[][] tmpUvs;
                    // Four corners map to dots 0, 2, 1 and 4; each inset UV is that dot's UV plus
                    // the offset from computeInsetVector.
                    if (infos.length == 4) {
                        tmpUvs = new float[4][];
                        double[] tmpvector = FaceEditor.computeInsetVector(dots, 0, 4, 1, 2, infos[0]);
                        tmpUvs[0] = Vec3.addDoubles2(dots.get(0).uv, tmpvector);
                        tmpvector = FaceEditor.computeInsetVector(dots, 2, 4, 1, 0, infos[1]);
                        tmpUvs[1] = Vec3.addDoubles2(dots.get(2).uv, tmpvector);
                        tmpvector = FaceEditor.computeInsetVector(dots, 1, 0, 2, 4, infos[2]);
                        tmpUvs[2] = Vec3.addDoubles2(dots.get(1).uv, tmpvector);
                        tmpvector = FaceEditor.computeInsetVector(dots, 4, 0, 2, 1, infos[3]);
                        tmpUvs[3] = Vec3.addDoubles2(dots.get(4).uv, tmpvector);
                    } else if (infos.length == 3) {
                        tmpUvs = new float[3][];
                        double[] tmpvector = FaceEditor.computeInsetVector(dots, 0, 1, 2, 1, infos[0]);
                        tmpUvs[0] = Vec3.addDoubles2(dots.get(0).uv, tmpvector);
                        tmpvector = FaceEditor.computeInsetVector(dots, 2, 0, 1, 0, infos[1]);
                        tmpUvs[1] = Vec3.addDoubles2(dots.get(2).uv, tmpvector);
                        tmpvector = FaceEditor.computeInsetVector(dots, 1, 0, 2, 2, infos[2]);
                        tmpUvs[2] = Vec3.addDoubles2(dots.get(1).uv, tmpvector);
                    } else {
                        tmpUvs = new float[0][];
                    }
                    // -1 when the face could not be cut
                    int cutResult;
                    if (corners != null && corners.length != 0 && tmpUvs.length != 0) {
                        float[] corner1, corner2, corner3, corner4, uv1, uv2, uv3, uv4;
                        int nextId2;
                        corner1 = corners[0];
                        corner2 = corners[1];
                        corner3 = corners[2];
                        uv1 = tmpUvs[0];
                        uv2 = tmpUvs[1];
                        uv3 = tmpUvs[2];
                        // Three dots give a center triangle plus three border faces between the
                        // original edges and the inset corners; six dots give a center quad plus
                        // four border faces.
                        switch (dots.size()) {
                            case 3:
                                nextId2 = nextIds[0];
                                // Each new face is a duplicate of the original whose dot positions
                                // and UVs are then overwritten.
                                final Face new1 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                Face.setDotCoords(new1, corner1, corner2, corner3);
                                Face.setDotPositions(new1, uv1, uv2, uv3);
                                inserted.add(new1);
                                centerFaces.add(new1);
                                nextId2 = nextIds[0];
                                final Face new2 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                new2.relaxDots();
                                FaceEditor.setPositions(new2, dots.get(0).position, dots.get(2).position, corner1, corner2);
                                FaceEditor.setUvs(new2, dots.get(0).uv, dots.get(2).uv, uv1, uv2);
                                inserted.add(new2);
                                nextId2 = nextIds[0];
                                final Face new3 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                new3.relaxDots();
                                FaceEditor.setPositions(new3, dots.get(1).position, dots.get(2).position, corner3, corner2);
                                FaceEditor.setUvs(new3, dots.get(1).uv, dots.get(2).uv, uv3, uv2);
                                inserted.add(new3);
                                nextId2 = nextIds[0];
                                final Face new4 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                new4.relaxDots();
                                FaceEditor.setPositions(new4, dots.get(0).position, dots.get(1).position, corner1, corner3);
                                FaceEditor.setUvs(new4, dots.get(0).uv, dots.get(1).uv, uv1, uv3);
                                inserted.add(new4);
                                cutResult = 1;
                                break;
                            case 6:
                                corner4 = corners[3];
                                uv4 = tmpUvs[3];
                                nextId2 = nextIds[0];
                                final Face value9 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                FaceEditor.setPositions(value9, corner1, corner4, corner3, corner2);
                                FaceEditor.setUvs(value9, uv1, uv4, uv3, uv2);
                                inserted.add(value9);
                                centerFaces.add(value9);
                                nextId2 = nextIds[0];
                                final Face value10 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                FaceEditor.setPositions(value10, dots.get(0).position, dots.get(4).position, corner1, corner4);
                                FaceEditor.setUvs(value10, dots.get(0).uv, dots.get(4).uv, uv1, uv4);
                                inserted.add(value10);
                                nextId2 = nextIds[0];
                                final Face value11 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                FaceEditor.setPositions(value11, corner3, corner2, dots.get(1).position, dots.get(2).position);
                                FaceEditor.setUvs(value11, uv3, uv2, dots.get(1).uv, dots.get(2).uv);
                                inserted.add(value11);
                                nextId2 = nextIds[0];
                                final Face value12 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                FaceEditor.setPositions(value12, corner4, dots.get(4).position, corner2, dots.get(2).position);
                                FaceEditor.setUvs(value12, uv4, dots.get(4).uv, uv2, dots.get(2).uv);
                                inserted.add(value12);
                                nextId2 = nextIds[0];
                                final Face value13 = Face.duplicateFace(face2, face2.owner, nextId2, false);
                                FaceEditor.setPositions(value13, dots.get(0).position, corner1, dots.get(1).position, corner3);
                                FaceEditor.setUvs(value13, dots.get(0).uv, uv1, dots.get(1).uv, uv3);
                                inserted.add(value13);
                                cutResult = 1;
                                break;
                            // Other dot counts are not cut.
                            default:
                                cutResult = -1;
                                break;
                        }
                    } else {
                        cutResult = -1;
                    }
                    // Only faces that were cut are queued for removal.
                    if (cutResult > -1) removed.add(face2);
                }
                // replace the cut faces and select the new center faces
                if (removed.size() != 0 && inserted.size() != 0) {
                    // The undo entry takes both lists before the originals are detached; the new
                    // center faces are selected and the scene rebuilt.
                    scene.updateIds();
                    UndoManager.pushReplaceFaces(scene, removed, inserted, new ScreenshotTask(owner, 1));
                    MeshEditOps.removeFromParent(removed);
                    MeshEditOps.selectFaces(scene, centerFaces, true, true);
                    int gen = aMain.operationCount;
                    aMain.rebuildScene(scene, scene.objects);
                    owner.loadSelection();
                    FaceNormalRenderer.buildTriangleLines(scene);
                }
                // The limit is refreshed whatever the outcome of the cut.
                owner.updateInsetLimit();
                break;
            }
            case 0:
                EyeControlSettingTool panel = (EyeControlSettingTool) target;
                // Without a selected control, only a warning sound and message follow.
                if (panel.selectedControl == null) {
                    SoundManager.playSoundWithVolume(5, 1.3f);
                    GeometryUtils.showResourceOnUi(
                            panel.host.activity,
                            R.string.pleaseselectobjfirst
                    );
                } else {
                    SoundManager.playSoundWithVolume(8, 1.3f);
                    // Resets that control's entry in the scene programs, rebuilds the panel, and
                    // flags a pending pick for the renderer.
                    ControlButton.fillDefaults(Scene.instance.programs, panel.selectedControl.index);
                    panel.rebuildControls();
                    SceneRenderer.pickPending = true;
                }
                break;
            case 2:
                MechanicSelectState screen = (MechanicSelectState) target;
                SoundManager.playSound(8);
                ArrayList<SceneObject2> objs = MeshEditOps.getSelectedElements(Scene.instance);
                // Needs a selected element that has a kind; only the first element is used.
                if (objs.size() == 0 || objs.get(0).kind == null) {
                    GeometryUtils.showResourceOnUi(
                            screen.host.activity,
                            R.string.pleaseselectmechanismfirst
                    );
                } else {
                    screen.callback.apply(objs.get(0).kind);
                    // The screen pauses once the callback has taken the kind.
                    screen.pause();
                }
                break;
            case 3:
                RouteListScreen torrent = (RouteListScreen) target;
                SoundManager.playSound(8);
                GeometryUtils.openVideoTutorial(torrent.host.activity);
                break;
            default:
                WireEditor wire = (WireEditor) target;

                SoundManager.playSoundWithVolume(8, .9f);
                // The editor view is hidden, and the callback is created invisible, paused and
                // locked before the UV screen is pushed.
                wire.rootView.setVisibility(View.INVISIBLE);

                ViewTransitionCallback selector = new ViewTransitionCallback(wire);
                selector.visible = false;
                selector.paused = true;
                selector.locked = true;
                Scene cur = Scene.instance;
                // revision is the index of the camera transform in the materials list, or -1 when
                // it is not there.
                int texIndex = cur.materials.indexOf(cur.camera.transform);
                if (texIndex < 0) Scene.instance.revision = -1;
                else Scene.instance.revision = texIndex;
                wire.host.pushState(new UvSelectScreen(wire.host, null, selector), false);
                break;
        }
    }
}
