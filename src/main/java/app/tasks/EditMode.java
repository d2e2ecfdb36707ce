/*
 * Defines the edit modes that decide what a pick, selection or edit acts on: whole objects, units,
 * groups, single faces or elements. The modes are singletons kept in static fields, and callers
 * dispatch through currentMode. The object-level modes work on SceneObject2 flags such as selected
 * and locked. FaceMode and its element variant work on Face flags instead. Most operations read
 * Scene.instance, change selection or geometry in place, and push an UndoManager entry before or
 * after the change. They then call aMain.applyScene so the renderer picks up the result. Several
 * methods share aMain.saveKey as a visit stamp, written into each object's index, so an object is
 * handled once per call.
 */
package app.tasks;

import android.app.Activity;
import android.util.Log;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.ads.ErrorReporter;
import app.files.Anchor;
import app.files.SoundManager;
import app.files.Style;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh2.FaceMeshEditor;
import app.mesh2.MeshEditor;
import app.mesh2.PivotAllTool;
import app.mesh2.PivotGroupTool;
import app.mesh2.PivotPointTool;
import app.scene.ActorUnit;
import app.scene.Face;
import app.scene.Light;
import app.scene.ModelState;
import app.scene.ObjectGroup;
import app.scene.PositionProvider;
import app.scene.RangeMath;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.mechanism.Mechanism;
import app.ui.ModelScreen;
import app.ui.FaceCutEqualMode;
import tasks.ObjectSettingView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Base type for every edit mode. The concrete behaviour lives in the anonymous subclasses and
 * FaceMode built in the static block. The helpers below work through whichever mode is current or
 * passed in: undo snapshots, triangle splitting, edge merging, bounds-based selection, unit
 * creation and gizmo setup.
 */
public class EditMode extends PositionProvider {
    /**
     * Mode singletons, assigned once in the static block. isEditingElements compares them by
     * reference, so swapping in a fresh instance would change which mode counts as face editing.
     */
    public static EditMode unitMode;
    public static EditMode groupMode;
    public static EditMode objMode;
    public static FaceMode defaultMode;
    public static EditMode elementMode;
    /**
     * The mode callers dispatch through. The static block starts it at unitMode.
     */
    public static EditMode currentMode;

    static {
        // Unit mode. A pick widens to every object that shares the picked object's renderer. Most
        // other actions delegate to objMode, and those calls read the static field when they run,
        // so they work even though objMode is assigned further down this block.
        EditMode initialMode = unitMode = new EditMode() {
            @Override
            public final SceneObject togglePick(Scene sh, int num, int ind) {
                // Records the current object selection for undo before the toggle changes it.
                runEditTask(sh);
                return MeshEditOps.toggleActorUnitById(sh, num, ind);
            }

            @Override
            public final SceneObject selectPick(Scene sh, int num) {
                // Finds the first object whose pickId equals the picked id. When none matches,
                // nothing is selected and null is returned.
                SceneObject2 found = null;
                for (SceneObject2 o : sh.objects) {
                    if (o.pickId == num) {
                        found = o;
                        break;
                    }
                }
                if (found == null) {
                    return null;
                }
                // An object without a renderer belongs to no unit, so the pick falls back to the
                // group that contains the element.
                if (found.renderer == null) {
                    return MeshEditOps.getGroupOfElement(sh, num);
                }
                // select every object of the same unit
                for (SceneObject2 o2 : sh.objects) {
                    // renderer holds the ActorUnit assigned by createUnit. The selected check
                    // means only newly selected objects get a refresh.
                    if (o2.renderer == found.renderer && !o2.selected) {
                        o2.selected = true;
                        MeshEditOps.refreshElement(o2);
                    }
                }
                // Returns the unit itself rather than the picked object, so callers receive the
                // whole unit as the picked item.
                return found.renderer;
            }

            @Override
            public final void applyMaterial(SceneMesh material) {
                MeshEditOps.setMaterialOnFaces(Scene.instance, material);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void applyMaterialUv(SceneMesh mat, float tx, float ty, float tsx, float tsy) {
                MeshEditOps.setMaterialUv(Scene.instance, mat, tx, ty, tsx, tsy);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void centerOnAxis(int axis) {
                // The unlocked selected objects and the axis index go to flipUvAxis, and
                // applyScene then pushes the changed UVs to rendering.
                ArrayList<SceneObject> obj = MeshEditOps.getSelectedUnlocked(Scene.instance);
                MeshEditOps.flipUvAxis(Scene.instance, obj, axis);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void rotateUv(aMain global) {
                MeshEditOps.rotateSelectedUvs();
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final MeshEditor createEditor(aMain global) {
                return new PivotPointTool(global);
            }

            @Override
            public final int getModeId() {
                // Each mode returns its own fixed id: 5510 for FaceMode, 5511 object, 5512 group,
                // 5513 unit and 5514 element.
                return 5513;
            }

            @Override
            public final void selectAll(aMain global) {
                EditMode.objMode.selectAll(global);
            }

            @Override
            public final void groupSelected(aMain global) {
                MeshEditOps.createGroupFromSelection();
            }

            @Override
            public final void hideSelected(aMain global) {
                EditMode.objMode.hideSelected(global);
            }

            @Override
            public final void ungroupSelected(aMain global) {
                MeshEditOps.clearSelectedGroups();
            }

            @Override
            public final SceneObject2 separateObjects(aMain global, boolean copy) {
                return EditMode.objMode.separateObjects(global, copy);
            }

            @Override
            public final float[] getColor(Vertex p) {
                // The colour comes from the object that owns the vertex's face, so all vertices of
                // one object share a colour in this mode.
                return p.owner.owner.color;
            }

            @Override
            public final int getGroup(Vertex p) {
                return EditMode.objMode.getGroup(p);
            }

            @Override
            public final String getName() {
                return "ObjsInUnit";
            }

            @Override
            public final int countItems(aMain global) {
                return EditMode.objMode.countItems(global);
            }

            @Override
            public final SceneMesh getMaterial(aMain global) {
                return EditMode.objMode.getMaterial(global);
            }

            @Override
            public final void invertSelection(aMain global) {
                EditMode.objMode.invertSelection(global);
            }

            @Override
            public final void setSelectionAll(aMain global, boolean all) {
                // Clears or sets selection on every object through MeshEditOps. All three
                // object-level modes pass true as the third argument.
                MeshEditOps.setAllSelected(Scene.instance, all, true);
            }

            @Override
            public final int selectSameMaterial() {
                return MeshEditOps.selectMarkedElements(Scene.instance);
            }

            @Override
            public final int autoSelectSimilar(aMain global) {
                return EditMode.objMode.autoSelectSimilar(global);
            }

            @Override
            public final void splitFaces(aMain global) {
                EditMode.objMode.splitFaces(global);
            }

            @Override
            public final void removeSelected(aMain ms) {
                EditMode.objMode.removeSelected(ms);
            }
        };
        // Group mode. It behaves like unit mode, except that picks toggle or return whole groups
        // and the editor is a PivotGroupTool.
        groupMode = new EditMode() {
            @Override
            public final SceneObject togglePick(Scene sh, int num, int ind) {
                // As in the other object-level modes, the selection snapshot is pushed before the
                // group toggle alters it.
                runEditTask(sh);
                return MeshEditOps.toggleGroupById(sh, num, ind);
            }

            @Override
            public final void applyMaterial(SceneMesh material) {
                MeshEditOps.setMaterialOnFaces(Scene.instance, material);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void applyMaterialUv(SceneMesh mat, float tx, float ty, float tsx, float tsy) {
                MeshEditOps.setMaterialUv(Scene.instance, mat, tx, ty, tsx, tsy);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void centerOnAxis(int axis) {
                ArrayList<SceneObject> obj = MeshEditOps.getSelectedUnlocked(Scene.instance);
                MeshEditOps.flipUvAxis(Scene.instance, obj, axis);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void rotateUv(aMain global) {
                MeshEditOps.rotateSelectedUvs();
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final MeshEditor createEditor(aMain global) {
                return new PivotGroupTool(global);
            }

            @Override
            public final int getModeId() {
                return 5512;
            }

            @Override
            public final void selectAll(aMain global) {
                EditMode.objMode.selectAll(global);
            }

            @Override
            public final void groupSelected(aMain global) {
                MeshEditOps.createGroupFromSelection();
            }

            @Override
            public final void hideSelected(aMain global) {
                EditMode.objMode.hideSelected(global);
            }

            @Override
            public final void ungroupSelected(aMain global) {
                MeshEditOps.clearSelectedGroups();
            }

            @Override
            public final SceneObject2 separateObjects(aMain global, boolean copy) {
                return EditMode.objMode.separateObjects(global, copy);
            }

            @Override
            public final float[] getColor(Vertex p) {
                return p.owner.owner.color;
            }

            @Override
            public final int getGroup(Vertex p) {
                return EditMode.objMode.getGroup(p);
            }

            @Override
            public final String getName() {
                return "ObjsInGroup";
            }

            @Override
            public final int countItems(aMain global) {
                return EditMode.objMode.countItems(global);
            }

            @Override
            public final SceneMesh getMaterial(aMain global) {
                return EditMode.objMode.getMaterial(global);
            }

            @Override
            public final void invertSelection(aMain global) {
                EditMode.objMode.invertSelection(global);
            }

            @Override
            public final SceneObject selectPick(Scene sh, int num) {
                // Answers with the group found for the picked element and leaves the selection
                // work to getGroupOfElement.
                return MeshEditOps.getGroupOfElement(sh, num);
            }

            @Override
            public final void setSelectionAll(aMain global, boolean all) {
                MeshEditOps.setAllSelected(Scene.instance, all, true);
            }

            @Override
            public final int selectSameMaterial() {
                return MeshEditOps.selectMarkedElements(Scene.instance);
            }

            @Override
            public final int autoSelectSimilar(aMain global) {
                return EditMode.objMode.autoSelectSimilar(global);
            }

            @Override
            public final void splitFaces(aMain global) {
                EditMode.objMode.splitFaces(global);
            }

            @Override
            public final void removeSelected(aMain ms) {
                EditMode.objMode.removeSelected(ms);
            }
        };
        // Object mode. It acts on whole SceneObject2 instances, and unit and group modes forward
        // many calls to it.
        objMode = new EditMode() {
            @Override
            public final void selectAll(aMain global) {
                // Hides every object that is neither selected nor locked: each one is locked,
                // deselected and has all its faces hidden and deselected, so only the current
                // selection stays editable.
                Scene sh = Scene.instance;
                ArrayList<SceneObject2> unselected = new ArrayList<>();
                for (int i = 0; i < sh.objects.size(); i++) {
                    SceneObject2 obj = sh.objects.get(i);
                    if (!obj.selected && !obj.locked) {
                        // groupOrder keeps each affected object's position in the scene list, the
                        // same way collectSelected records it.
                        obj.groupOrder = i;
                        unselected.add(obj);
                    }
                }
                for (SceneObject2 obj : unselected) {
                    obj.locked = true;
                    obj.selected = false;
                    for (Face fs : obj.faces) {
                        fs.hidden = true;
                        fs.selected = false;
                    }
                }
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void hideSelected(aMain global) {
                // Locks each selected object, clears its selection and hides all its faces, then
                // redraws. The faces lose their selection too, so nothing hidden stays selected.
                for (SceneObject2 ls : MeshEditOps.getSelectedElements(Scene.instance)) {
                    ls.locked = true;
                    ls.selected = false;
                    for (Face fs : ls.faces) {
                        fs.hidden = true;
                        fs.selected = false;
                    }
                }
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final SceneObject2 separateObjects(aMain global, boolean copy) {
                // Gathers the faces of the selected objects into one target object and records the
                // change for undo.
                ArrayList<SceneObject2> toTransfer = MeshEditOps.getSelectedElements(Scene.instance);
                SceneObject2 targetObject;
                if (copy) {
                    // A copy needs one selected object as a template. A move needs at least two,
                    // because the first one becomes the target for the others' faces.
                    if (toTransfer.size() == 0) {
                        return null;
                    }
                    targetObject = SceneObject2.copy(toTransfer.get(0));
                    // The copy takes the template's group and renderer, so it stays in the same
                    // group and unit.
                    targetObject.group = toTransfer.get(0).group;
                    targetObject.renderer = toTransfer.get(0).renderer;
                } else {
                    if (toTransfer.size() < 2) {
                        return null;
                    }
                    targetObject = toTransfer.get(0);
                }
                ArrayList<Anchor> anchors = new ArrayList<>();
                ArrayList<Face> faces2 = new ArrayList<>();
                // Only objects with nameIndex 0 give up faces. Each Anchor pairs a face with its
                // owner before moveElementsTo reassigns it, which is the state the restructure
                // undo needs.
                for (SceneObject2 o : toTransfer) {
                    if (o.nameIndex != 0) {
                        continue;
                    }
                    for (Face f : o.faces) {
                        faces2.add(f);
                        anchors.add(new Anchor(f, f.owner));
                    }
                }
                MeshEditOps.moveElementsTo(targetObject, faces2);
                // In a move the target is one of the transferred objects, so it is removed with
                // them and re-added at the end of the scene list.
                Scene.instance.objects.removeAll(toTransfer);
                Scene.instance.objects.add(targetObject);
                // A copy is a new object, so ids are renumbered to cover it before the scene is
                // applied.
                if (copy) {
                    Scene.instance.updateIds();
                }
                aMain.applyScene(Scene.instance);
                // The undo entry gets the target, the full list of source objects and the face
                // anchors, and a message then reports the restructure.
                UndoManager.pushRestructure(Scene.instance, targetObject, toTransfer, anchors);
                GeometryUtils.showResourceOnUi(global, R.string.restuctureobj);
                return targetObject;
            }

            @Override
            public final int getGroup(Vertex p) {
                // Returns 1 for vertices drawn as selected and 0 otherwise. With debugEnabled a
                // selected face also counts; without it only the owning object's flag decides.
                if (PositionProvider.debugEnabled) {
                    Face face = p.owner;
                    return !face.selected && !face.owner.selected ? 0 : 1;
                }
                return p.owner.owner.selected ? 1 : 0;
            }

            @Override
            public final SceneMesh getMaterial(aMain global) {
                // Returns the material of the first face of the first object in scene order that
                // has nameIndex 0, is selected and unlocked, has faces, and whose first face has a
                // material. When none qualifies it logs an error and returns null.
                ArrayList<SceneObject2> objects = Scene.instance.objects;
                for (int i = 0; i < objects.size(); i++) {
                    SceneObject2 o = objects.get(i);
                    if (o.nameIndex == 0 && o.selected && !o.locked && o.faces.size() > 0
                            && o.faces.get(0).context != null) {
                        return o.faces.get(0).context;
                    }
                }
                GeometryUtils.logError("Material not found");
                return null;
            }

            @Override
            public final void invertSelection(aMain global) {
                // Flips the selected flag of every object, including locked and hidden ones. No
                // undo entry is pushed and applyScene is not called here.
                for (SceneObject2 obj : Scene.instance.objects) {
                    obj.selected ^= true;
                }
            }

            @Override
            public final SceneObject togglePick(Scene sh, int num, int ind) {
                runEditTask(sh);
                return MeshEditOps.toggleElementById(sh, num, ind);
            }

            @Override
            public final int autoSelectSimilar(aMain global) {
                // Uses each selected object that has faces as a sample and selects every scene
                // object whose groupSize is close to it.
                ArrayList<SceneObject2> objGroup = MeshEditOps.getSelectedWithFaces(Scene.instance);
                if (objGroup.size() == 0) {
                    return 0;
                }
                // More than ten samples shows a message and returns 0. Each sample scans the whole
                // scene, so the work grows as samples times objects.
                if (objGroup.size() > 10) {
                    GeometryUtils.showResourceOnUi(global, R.string.too_many_polygons);
                    return 0;
                }
                ArrayList<SceneObject2> compare = new ArrayList<>();
                for (SceneObject obj : objGroup) {
                    float[] normal = MeshEditOps.groupSize(Scene.instance, obj);
                    for (SceneObject2 search : Scene.instance.objects) {
                        float[] normal2 = MeshEditOps.groupSize(Scene.instance, search);
                        // An object is skipped only when all three components differ by 0.01 or
                        // more, so one close component is enough. For example, sample (1, 2, 3)
                        // matches (5, 2.005, 9) through the second component.
                        if (!(Math.abs(normal2[0] - normal[0]) < 0.01F) && !(Math.abs(normal2[1] - normal[1]) < 0.01F)
                                && !(Math.abs(normal2[2] - normal[2]) < 0.01F)) {
                            continue;
                        }
                        compare.add(search);
                        search.selected = true;
                        MeshEditOps.refreshElement(search);
                    }
                }
                // Returns the number of matches, counting an object once for each sample it
                // matched. It returns -1 when samples existed but nothing matched, and 0 when
                // there was nothing to search.
                if (compare.size() == 0) {
                    return -1;
                }
                return compare.size();
            }

            @Override
            public final void splitFaces(aMain global) {
                Scene sh = Scene.instance;
                ArrayList<SceneObject2> objGroup = MeshEditOps.getSelectedWithFaces(sh);
                if (objGroup.size() != 0) {
                    // Incrementing saveKey gives a fresh stamp. Writing it into index marks an
                    // object as already counted in this call, so each object is refreshed and
                    // counted at most once.
                    aMain.saveKey++;
                    int countSelected = 0;
                    int counterFaces = 0;
                    for (SceneObject2 o : objGroup) {
                        for (Face f : o.faces) {
                            // The limit applies to faces checked across all selected objects
                            // together. The 26th face shows a message and returns, keeping the
                            // selections already made but skipping prepareLines.
                            if (++counterFaces > 25) {
                                GeometryUtils.showResourceOnUi(global, R.string.too_many_polygons);
                                return;
                            }
                            for (SceneObject2 s : sh.objects) {
                                for (Face f2 : s.faces) {
                                    // UVs are compared with exact float equality on dots 0 to 2,
                                    // so every scanned face needs at least three dots.
                                    if (!s.locked && f2.dots.get(0).uv[0] == f.dots.get(0).uv[0]
                                            && f2.dots.get(0).uv[1] == f.dots.get(0).uv[1]
                                            && f2.dots.get(1).uv[0] == f.dots.get(1).uv[0]
                                            && f2.dots.get(1).uv[1] == f.dots.get(1).uv[1]
                                            && f2.dots.get(2).uv[0] == f.dots.get(2).uv[0]
                                            && f2.dots.get(2).uv[1] == f.dots.get(2).uv[1]) {
                                        s.selected = true;
                                    }
                                }
                                // Objects that were already selected before the call are also
                                // stamped and counted here, once each.
                                if (s.selected) {
                                    int saveKey = aMain.saveKey;
                                    if (saveKey == s.index) {
                                        continue;
                                    }
                                    s.index = saveKey;
                                    MeshEditOps.refreshElement(s);
                                    countSelected++;
                                }
                            }
                        }
                    }
                    // Line data is rebuilt only when at least one object was newly stamped.
                    if (countSelected == 0) {
                        return;
                    }
                    FaceNormalRenderer.prepareLines(sh);
                }
            }

            @Override
            public final void removeSelected(aMain ms) {
                Scene sh = Scene.instance;
                ArrayList<SceneObject2> objGroup = MeshEditOps.getSelectedWithFaces(sh);
                ArrayList<SceneObject2> deletedObjects = new ArrayList<>();
                for (SceneObject2 obj : objGroup) {
                    deletedObjects.add(obj);
                    boolean hasOnlyLink = true;
                    // An object with nameIndex 1 is still deleted, but it never pulls its group
                    // along.
                    if (obj.nameIndex == 1) {
                        continue;
                    }
                    ObjectGroup og = obj.group;
                    if (og == null) {
                        continue;
                    }
                    ArrayList<SceneObject2> unSelectedInGroup = new ArrayList<>();
                    for (SceneObject2 obj2 : sh.objects) {
                        if (obj2.group == og && !obj2.selected) {
                            unSelectedInGroup.add(obj2);
                        }
                    }
                    // Unselected group members are deleted too only when every one of them has
                    // nameIndex 1, which includes the case of an empty list. For example, group {A
                    // selected, nameIndex 0; B unselected, nameIndex 1} deletes A and B. Adding an
                    // unselected C with nameIndex 0 keeps both B and C.
                    for (SceneObject2 search : unSelectedInGroup) {
                        if (search.nameIndex != 1) {
                            hasOnlyLink = false;
                            break;
                        }
                    }
                    if (hasOnlyLink) {
                        deletedObjects.addAll(unSelectedInGroup);
                    }
                }
                // Before removal each deleted object's groupOrder is set to -1. Any mechanism it
                // carries gets a fresh empty linkedSprites list and targetId -1.
                for (SceneObject2 obj3 : deletedObjects) {
                    obj3.groupOrder = -1;
                    Mechanism kind = obj3.kind;
                    if (kind != null) {
                        kind.linkedSprites = new ArrayList<>();
                        obj3.kind.targetId = -1;
                    }
                }
                sh.objects.removeAll(deletedObjects);
                // Each deleted object is also removed from every ModelState body list in
                // sharedObjects, not only from the main object list.
                for (SceneObject2 snow : deletedObjects) {
                    for (ModelState p : sh.sharedObjects) {
                        p.bodies.remove(snow);
                    }
                }
                StaticTask onCenter = null;
                for (SceneObject2 obj4 : deletedObjects) {
                    // Objects with nameIndex 3 carry a Light, which is removed from the scene's
                    // lights before lighting and the vertex buffer are rebuilt. A light with
                    // fade[2] between 0.9 and 1.1 also resets the sun display holder to
                    // Light.DEFAULT. ON_CENTER is then handed to the undo entry.
                    if (obj4.nameIndex == 3) {
                        Light ls = obj4.light;
                        if (ls == null) {
                            // A light object without its Light is logged and skipped, and the rest
                            // of the deletion goes on.
                            Log.e("MY_ERROR", "ObjSelected_Delete: obj.settingLight=null");
                            continue;
                        }
                        sh.lights.remove(ls);
                        float[] fade = ls.fade;
                        if (fade[2] > 0.9F && fade[2] < 1.1F) {
                            sh.sunState.displayHolder = Light.DEFAULT;
                        }
                        sh.updateLighting();
                        sh.rebuildVertexBuffer();
                        onCenter = StaticTask.ON_CENTER;
                    }
                }
                // Selection data is rebuilt after removal. The undo entry then receives the full
                // deleted list, including group members pulled in above.
                sh.rebuildSelection();
                UndoManager.pushRemoveObjectsCommand(UndoManager.restoreObjectsCmd, UndoManager.removeObjectsCmd, sh,
                        deletedObjects, null, onCenter);
                aMain.applyScene(Scene.instance);
                ms.renderer.showMainState();
            }

            @Override
            public final void applyMaterial(SceneMesh material) {
                MeshEditOps.setMaterialOnFaces(Scene.instance, material);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void applyMaterialUv(SceneMesh mat, float tx, float ty, float tsx, float tsy) {
                MeshEditOps.setMaterialUv(Scene.instance, mat, tx, ty, tsx, tsy);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void centerOnAxis(int axis) {
                ArrayList<SceneObject> obj = MeshEditOps.getSelectedUnlocked(Scene.instance);
                MeshEditOps.flipUvAxis(Scene.instance, obj, axis);
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final void rotateUv(aMain global) {
                MeshEditOps.rotateSelectedUvs();
                aMain.applyScene(Scene.instance);
            }

            @Override
            public final MeshEditor createEditor(aMain global) {
                return new PivotAllTool(global);
            }

            @Override
            public final int getModeId() {
                return 5511;
            }

            @Override
            public final void groupSelected(aMain global) {
                MeshEditOps.createGroupFromSelection();
            }

            @Override
            public final void ungroupSelected(aMain global) {
                MeshEditOps.clearSelectedGroups();
            }

            @Override
            public final float[] getColor(Vertex p) {
                return p.owner.owner.color;
            }

            @Override
            public final String getName() {
                return "Obj";
            }

            @Override
            public final int countItems(aMain global) {
                // The count is the number of selected objects as reported by getSelectedElements.
                return MeshEditOps.getSelectedElements(Scene.instance).size();
            }

            @Override
            public final SceneObject selectPick(Scene sh, int num) {
                return MeshEditOps.selectElementById(sh, num);
            }

            @Override
            public final void setSelectionAll(aMain global, boolean all) {
                MeshEditOps.setAllSelected(Scene.instance, all, true);
            }

            @Override
            public final int selectSameMaterial() {
                return MeshEditOps.selectMarkedElements(Scene.instance);
            }
        };
        // Plain per-face mode, using FaceMode as it stands.
        defaultMode = new FaceMode();
        // Element mode. Faces of one owner that share an elementId are picked, selected and
        // matched together.
        elementMode = new FaceMode() {
            public static final int index = 0;

            @Override
            public final SceneObject togglePick(Scene sc, int num, int ind) {
                // A sound plays on every pick, whether or not a face matches.
                SoundManager.playSoundWithVolume(8, 1.1F);
                Face f = null;
                for (SceneObject2 obj : sc.objects) {
                    for (Face fs : obj.faces) {
                        if (fs.pickId == num) {
                            f = fs;
                            break;
                        }
                    }
                    if (f != null) {
                        break;
                    }
                }
                if (f != null) {
                    // A negative ind clears all face selection first. f.selected is read after
                    // that clear, so the element's new state follows the cleared flag.
                    if (ind < 0) {
                        MeshEditOps.setAllFacesSelected(sc, false);
                    }
                    boolean select = !f.selected;
                    int elementId = f.elementId;
                    // selectByNumber gives the new state to every face of the owner with this
                    // elementId, so the element toggles as one unit.
                    MeshEditOps.selectByNumber(f.owner, select, elementId);
                    FaceNormalRenderer.prepareBuffers(sc);
                    return f;
                }
                return null;
            }

            @Override
            public final SceneObject selectPick(Scene sc, int num) {
                // Finds the first face with this pickId. Only that face's owner is searched for
                // other faces of the same element.
                Face faceNew = null;
                for (SceneObject2 objFind : sc.objects) {
                    for (Face f : objFind.faces) {
                        if (f.pickId == num) {
                            faceNew = f;
                            break;
                        }
                    }
                    if (faceNew != null) {
                        break;
                    }
                }
                if (faceNew != null) {
                    int elementId = faceNew.elementId;
                    for (Face f2 : faceNew.owner.faces) {
                        // Already selected faces are skipped, so only newly selected faces get a
                        // refresh. The picked face is returned.
                        if (f2.elementId == elementId && !f2.selected) {
                            f2.selected = true;
                            MeshEditOps.refreshFace(f2);
                        }
                    }
                    return faceNew;
                }
                return null;
            }

            @Override
            public final int autoSelectSimilar(aMain global) {
                GeometryUtils.logError("find by ELEMENTS");
                // Finds elements whose face count and span equal those of the one selected
                // element, and selects them.
                ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(Scene.instance);
                if (facesSelect.size() == 0) {
                    return 0;
                }
                // All selected faces must share one elementId. Otherwise a message is shown and -2
                // is returned.
                int lastElement = facesSelect.get(0).elementId;
                for (Face f : facesSelect) {
                    if (lastElement != f.elementId) {
                        GeometryUtils.showResourceOnUi(global, R.string.pleaseselect1Element);
                        return -2;
                    }
                }
                // The span of the selected element is the measure that every candidate element
                // must equal, together with its face count.
                float[] normalSample = Face.getSpan(facesSelect);
                int countSelected = 0;
                for (SceneObject2 obj : Scene.instance.objects) {
                    ArrayList<Face> faceList = new ArrayList<>();
                    for (Face f2 : obj.faces) {
                        // Faces with elementId 0 or less belong to no element and are left out.
                        if (f2.elementId > 0) {
                            faceList.add(f2);
                        }
                    }
                    if (faceList.size() == 0) {
                        continue;
                    }
                    // Splitting the list into runs relies on the sort placing faces of one
                    // elementId next to each other.
                    Collections.sort(faceList, ComplexityComparator.INSTANCE);
                    int index2 = faceList.get(0).elementId;
                    ArrayList<Face> compareList = new ArrayList<>();
                    // A run of equal elementId is tested when the id changes, and the last run is
                    // tested after the loop. For example, sorted ids 1,1,2,2,2 with two selected
                    // faces: run [1,1] is tested when the first 2 appears, and run [2,2,2] is
                    // tested after the loop and fails on count.
                    for (Face f3 : faceList) {
                        if (f3.elementId != index2) {
                            if (compareList.size() == facesSelect.size()
                                    && GeometryUtils.equalsVector3(Face.getSpan(compareList), normalSample)) {
                                MeshEditOps.selectByNumber(obj, true, index2);
                                countSelected++;
                            }
                            compareList.clear();
                        }
                        compareList.add(f3);
                        index2 = f3.elementId;
                    }
                    if (compareList.size() == facesSelect.size()
                            && GeometryUtils.equalsVector3(Face.getSpan(compareList), normalSample)) {
                        MeshEditOps.selectByNumber(obj, true, index2);
                        countSelected++;
                    }
                }
                // Returns the number of matched elements, or 0 with no selection. The selected
                // element's own run goes through the same test.
                return countSelected;
            }

            @Override
            public final int getModeId() {
                return 5514;
            }
        };
        // The initial mode is unitMode.
        currentMode = initialMode;
    }

    /**
     * Pushes an undo entry holding the selected objects and a copy of the camera transform, with
     * swapObjectListCmd for both undo and redo. It does nothing when nothing is selected. The
     * object-level togglePick methods call it before changing selection.
     */
    public static void runEditTask(Scene sh) {
        ArrayList<SceneObject2> selected = MeshEditOps.getSelectedElements(sh);
        if (selected.size() == 0) {
            return;
        }
        UndoManager.Command type = UndoManager.swapObjectListCmd;
        // Synchronizing on UndoManager.class excludes other blocks and static synchronized methods
        // that use the same monitor while the entry is built and pushed.
        synchronized (UndoManager.class) {
            UndoManager.CommandData command = new UndoManager.CommandData();
            command.snapshot = Style.copy(RenderState.cameraTransform);
            command.objectList = selected;
            command.undoAction = type;
            command.redoAction = type;
            command.faces = null;
            UndoManager.pushCommand(command, sh);
        }
    }

    /**
     * Splits the faces of the current mode's selected items into triangles. When nothing is
     * selected it shows a message instead.
     */
    public static void splitIntoTriangles(Activity a2, EditMode mode, Scene sh) {
        // Mode 1 asks the mode for its selected items: unlocked objects in object-level modes,
        // face items in FaceMode.
        ArrayList<SceneObject> facesSl = mode.collectSelected(1, sh);
        if (facesSl.size() == 0) {
            GeometryUtils.showResourceOnUi(a2, R.string.pleaseselectFaceOrObjectfirst);
            return;
        }
        ArrayList<Face> faces2 = new ArrayList<>();
        for (SceneObject obj : facesSl) {
            faces2.addAll(obj.collectRenderables(sh));
        }
        duplicateFaces(sh, faces2);
    }

    /**
     * Replaces each face with new faces built from consecutive groups of three dots. For example,
     * a six-dot face yields faces from dots 0-2 and 3-5. The do-while runs at least once, so each
     * face is expected to have at least three dots and a dot count that is a multiple of three.
     */
    public static void duplicateFaces(Scene sh, ArrayList<Face> faces2) {
        ArrayList<Face> faces3 = new ArrayList<>(faces2);
        ArrayList<Face> creates = new ArrayList<>();
        for (Face faceRemove : faces3) {
            ArrayList<Vertex> dots = faceRemove.dots;
            int counterTriangle = 0;
            // one new face per triangle of the original face
            do {
                // Each new face copies the original's owner and elementId, and then receives its
                // three vertices through Vertex.copyVertex.
                Face fNew = Face.copyFace(faceRemove, faceRemove.owner, faceRemove.elementId, true);
                creates.add(fNew);
                Vertex.copyVertex(dots.get(counterTriangle), fNew);
                Vertex.copyVertex(dots.get(counterTriangle + 1), fNew);
                Vertex.copyVertex(dots.get(counterTriangle + 2), fNew);
                counterTriangle += 3;
            } while (counterTriangle < dots.size());
        }
        // The originals are removed and ids renumbered before the undo entry is pushed. After the
        // rebuild the new faces are selected, so the result stays selected.
        MeshEditOps.removeFromParent(faces3);
        sh.updateIds();
        UndoManager.pushReplaceFaces(sh, faces3, creates, null);
        int globalUiHandler = aMain.operationCount;
        aMain.rebuildScene(sh, sh.objects);
        MeshEditOps.selectFaces(sh, creates, true, true);
    }

    /**
     * Merges two selected triangles that share an edge into one six-vertex face. It works only
     * while a face mode is active; otherwise it shows a message.
     */
    public final void demergeEdges(aMain global) {
        if (isEditingElements()) {
            ArrayList<Face> faces2 = MeshEditOps.getSelectedFaces(Scene.instance);
            if (faces2.size() != 2) {
                GeometryUtils.showResourceOnUi(global, R.string.pleaseselect2Faces);
                return;
            }
            Face f1 = faces2.get(0);
            Face f2 = faces2.get(1);
            // Both faces must have exactly three dots, or a message is shown and nothing changes.
            if (f1.dots.size() != 3 || f2.dots.size() != 3) {
                GeometryUtils.showResourceOnUi(global, R.string.pleaseselectOnlyTriangleFaces);
                return;
            }
            Vertex[] f1dots = {f1.dots.get(0), f1.dots.get(1), f1.dots.get(2)};
            Vertex[] f2dots = {f2.dots.get(0), f2.dots.get(1), f2.dots.get(2)};
            // The millisecond clock, truncated to int, is a one-off mark written on f2's shared
            // vertices so they can be told apart from its unshared vertex.
            int virtualGroupId = (int) System.currentTimeMillis();
            // left ends up as f1's vertices ordered shared, unshared, shared. right holds f2's
            // vertices ordered the same way, with the shared pair in reverse order, so the two
            // triangles meet along the common edge.
            Vertex[] left = new Vertex[3];
            Vertex[] right = new Vertex[3];
            // First f1 vertex: if it is shared it takes left slot 0 and its partner takes right
            // slot 2. If not, it is the unshared vertex in slot 1.
            if (Vertex.samePosition(f1dots[0], f2dots[0])) {
                left[0] = f1dots[0];
                right[2] = f2dots[0];
                f2dots[0].mark = virtualGroupId;
            } else if (Vertex.samePosition(f1dots[0], f2dots[1])) {
                left[0] = f1dots[0];
                right[2] = f2dots[1];
                f2dots[1].mark = virtualGroupId;
            } else if (Vertex.samePosition(f1dots[0], f2dots[2])) {
                left[0] = f1dots[0];
                right[2] = f2dots[2];
                f2dots[2].mark = virtualGroupId;
            } else {
                left[1] = f1dots[0];
            }
            int leftIndex;
            int rightIndex;
            // Once slot 0 is filled, the next shared vertex goes to left slot 2 and right slot 0.
            // Otherwise it goes to left slot 0 and right slot 2.
            if (left[0] != null) {
                leftIndex = 2;
                rightIndex = 0;
            } else {
                leftIndex = 0;
                rightIndex = 2;
            }
            if (Vertex.samePosition(f1dots[1], f2dots[0])) {
                left[leftIndex] = f1dots[1];
                right[rightIndex] = f2dots[0];
                f2dots[0].mark = virtualGroupId;
            } else if (Vertex.samePosition(f1dots[1], f2dots[1])) {
                left[leftIndex] = f1dots[1];
                right[rightIndex] = f2dots[1];
                f2dots[1].mark = virtualGroupId;
            } else if (Vertex.samePosition(f1dots[1], f2dots[2])) {
                left[leftIndex] = f1dots[1];
                right[rightIndex] = f2dots[2];
                f2dots[2].mark = virtualGroupId;
            } else {
                left[1] = f1dots[1];
            }
            // Checked again because the second vertex may have just filled slot 0.
            if (left[0] != null) {
                leftIndex = 2;
                rightIndex = 0;
            }
            if (Vertex.samePosition(f1dots[2], f2dots[0])) {
                left[leftIndex] = f1dots[2];
                right[rightIndex] = f2dots[0];
                f2dots[0].mark = virtualGroupId;
            } else if (Vertex.samePosition(f1dots[2], f2dots[1])) {
                left[leftIndex] = f1dots[2];
                right[rightIndex] = f2dots[1];
                f2dots[1].mark = virtualGroupId;
            } else if (Vertex.samePosition(f1dots[2], f2dots[2])) {
                left[leftIndex] = f1dots[2];
                right[rightIndex] = f2dots[2];
                f2dots[2].mark = virtualGroupId;
            } else {
                left[1] = f1dots[2];
            }
            // the vertex of the second face that is not shared with the first one
            right[1] = f2dots[0].mark != virtualGroupId ? f2dots[0] : f2dots[1].mark != virtualGroupId ? f2dots[1] : f2dots[2];
            // Fewer than two shared vertices leaves a slot empty and shows a message. For example,
            // f1 (A,B,C) and f2 (B,A,D) give left (A,C,B) and right (B,D,A), both complete.
            if (left[0] == null || left[1] == null || left[2] == null) {
                GeometryUtils.showResourceOnUi(global, R.string.Vertexunionnotfound);
                return;
            }
            if (right[0] == null || right[1] == null || right[2] == null) {
                GeometryUtils.showResourceOnUi(global, R.string.Vertexunionnotfound);
                return;
            }
            Log.e("MY_ERROR", "f0.1 test");
            Log.e("MY_ERROR", "f0.1" + left[0].getLabel(null) + " f1.1" + right[0].getLabel(null));
            Log.e("MY_ERROR", "f0.1" + left[1].getLabel(null) + " f1.1" + right[1].getLabel(null));
            Log.e("MY_ERROR", "f0.1" + left[2].getLabel(null) + " f1.1" + right[2].getLabel(null));
            // The merged face copies f1 and takes six vertices, left then right. In the example
            // these are A,C,B and B,D,A: two triangles joined on edge A-B.
            Face fNew = Face.copyFace(f1, f1.owner, f1.elementId, true);
            Vertex.copyVertex(left[0], fNew);
            Vertex.copyVertex(left[1], fNew);
            Vertex.copyVertex(left[2], fNew);
            Vertex.copyVertex(right[0], fNew);
            Vertex.copyVertex(right[1], fNew);
            Vertex.copyVertex(right[2], fNew);
            // Both originals leave their owners and ids are renumbered before the undo entry swaps
            // them for the merged face.
            f1.owner.faces.remove(f1);
            f2.owner.faces.remove(f2);
            Scene.instance.updateIds();
            ArrayList<Face> doomed = new ArrayList<>();
            doomed.add(f1);
            doomed.add(f2);
            ArrayList<Face> added = new ArrayList<>();
            added.add(fNew);
            UndoManager.pushReplaceFaces(Scene.instance, doomed, added, null);
            aMain.applyScene(Scene.instance);
            // The merged face is selected and refreshed after applyScene.
            fNew.selected = true;
            MeshEditOps.refreshFace(fNew);
        } else {
            GeometryUtils.showResourceOnUi(global, R.string.pleaseselectFacefirst);
        }
    }

    /**
     * Creates an ActorUnit, adds it to pointLinks and sets it as the renderer of each selected
     * object. When selection bounds exist, the unit's position is set from bounds[6..8]. The unit
     * is added even when no object is selected.
     */
    public void createUnit() {
        ArrayList<SceneObject2> selected = MeshEditOps.getSelectedElements(Scene.instance);
        ActorUnit unit = new ActorUnit();
        Scene.instance.pointLinks.add(unit);
        for (SceneObject2 obj : selected) {
            obj.renderer = unit;
        }
        float[] bounds = MeshEditOps.getSelectionBounds(Scene.instance);
        if (bounds != null) {
            float[] pivot = unit.position;
            pivot[0] = bounds[6];
            pivot[1] = bounds[7];
            pivot[2] = bounds[8];
        }
    }

    /**
     * Detaches the selected objects from their unit by clearing renderer. The unit itself stays in
     * pointLinks.
     */
    public void removeUnit() {
        for (SceneObject2 obj : MeshEditOps.getSelectedElements(Scene.instance)) {
            obj.renderer = null;
        }
    }

    /**
     * Builds a six-value box, position then size, around the selection. It passes the box, the
     * material and a TransformApplyAction for the selection's group to glView.runWithCallback.
     */
    public void createGizmo(aMain global, SceneMesh material, int mode) {
        float[] gizmoBox = new float[6];
        float[] bounds = MeshEditOps.getSelectionBounds(Scene.instance);
        ObjectGroup group = null;
        if (bounds != null) {
            // Objects with nameIndex 0 get drawMode 2. The group of the last grouped object
            // is used, or a new group is made from the selection.
            for (SceneObject2 obj : MeshEditOps.getSelectedElements(Scene.instance)) {
                if (obj.nameIndex == 0) {
                    obj.drawMode = 2;
                }
                ObjectGroup og = obj.group;
                if (og != null) {
                    group = og;
                }
            }
            if (group == null) {
                group = MeshEditOps.createGroupFromSelection();
            }
            // The position comes from bounds[6..8], and each size is bounds[3..5] minus
            // bounds[0..2].
            gizmoBox[0] = bounds[6];
            gizmoBox[1] = bounds[7];
            gizmoBox[2] = bounds[8];
            gizmoBox[3] = bounds[3] - bounds[0];
            gizmoBox[4] = bounds[4] - bounds[1];
            gizmoBox[5] = bounds[5] - bounds[2];
            // A zero extent becomes 1 so a flat selection still gets a box with volume. For
            // example, a plane at y = 0 spanning x from -2 to 2 gives size 4 on x and 1 on y.
            if (gizmoBox[3] == 0.0F) {
                gizmoBox[3] = 1.0F;
            }
            if (gizmoBox[4] == 0.0F) {
                gizmoBox[4] = 1.0F;
            }
            if (gizmoBox[5] == 0.0F) {
                gizmoBox[5] = 1.0F;
            }
        } else {
            // With no bounds the box is a unit cube at the camera position, and the group stays
            // null.
            float[] center = ObjectSettingView.getCameraPosition();
            gizmoBox[0] = center[0];
            gizmoBox[1] = center[1];
            gizmoBox[2] = center[2];
            gizmoBox[3] = 1.0F;
            gizmoBox[4] = 1.0F;
            gizmoBox[5] = 1.0F;
        }
        global.glView.runWithCallback(material, new TransformApplyAction(gizmoBox, group), mode);
    }

    /**
     * Mode 1 returns getSelectedUnlocked. Any other mode lists the selected unlocked objects in
     * scene order and stores each one's list index in groupOrder.
     */
    public ArrayList<SceneObject> collectSelected(int mode, Scene sh) {
        if (mode == 1) {
            return MeshEditOps.getSelectedUnlocked(sh);
        }
        ArrayList<SceneObject> list = new ArrayList<>();
        for (int i = 0; i < sh.objects.size(); i++) {
            SceneObject2 obj = sh.objects.get(i);
            if (obj.selected && !obj.locked) {
                obj.groupOrder = i;
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Cuts two selected faces of equal dot count along the vertices they share. It needs a face
     * mode, exactly two selected faces and at least two shared points; each failed check shows its
     * own message.
     */
    public final void cutAlongSharedVertices(aMain global) {
        if (!isEditingElements()) {
            GeometryUtils.showResourceOnUi(global, R.string.pleaseselectFacefirst);
            return;
        }
        ArrayList<Face> faces2 = MeshEditOps.getSelectedFaces(Scene.instance);
        if (faces2.size() != 2) {
            GeometryUtils.showResourceOnUi(global, R.string.pleaseselect2Faces);
            return;
        }
        Face first = faces2.get(0);
        Face second = faces2.get(1);
        if (first.dots.size() != second.dots.size()) {
            GeometryUtils.showResourceOnUi(global, R.string.pleaseselectEqualsFaces);
            return;
        }
        ArrayList<float[]> shared = new ArrayList<>();
        // Each pair of outer dots at equal positions adds f1's position, so two faces sharing an
        // edge give two points.
        for (Vertex v2 : second.getOuterDots()) {
            for (Vertex v1 : first.getOuterDots()) {
                if (GeometryUtils.equalsVector3(v1.position, v2.position)) {
                    shared.add(v1.position);
                }
            }
        }
        if (shared.size() < 2) {
            GeometryUtils.showResourceOnUi(global, R.string.pleaseselect2FacesBeSide);
            return;
        }
        // Each face is cut at the shared points and its parts are inserted into that face's own
        // owner.
        ArrayList<Face> firstParts = Face.cutByPoints(first, shared);
        Face.insertFaces(first.owner, firstParts);
        ArrayList<Face> secondParts = Face.cutByPoints(second, shared);
        Face.insertFaces(second.owner, secondParts);
    }

    /**
     * In object modes, selects every object whose position lies inside the bounds of the selected
     * objects. In face modes, selects every face that lies fully inside the bounds of the selected
     * faces.
     */
    public final void selectInsideBounds(aMain global) {
        if (!isEditingElements()) {
            ArrayList<SceneObject2> selected = MeshEditOps.getSelectedElements(Scene.instance);
            if (selected.size() != 0) {
                float[] bounds = SceneObject2.boundsOf(selected);
                if (bounds == null) {
                    GeometryUtils.showResourceOnUi(global, R.string.pleaseselectobjfirst);
                } else {
                    // The comparisons are inclusive, so an object whose position lies exactly on a
                    // boundary is selected.
                    for (SceneObject2 obj : Scene.instance.objects) {
                        float[] center = obj.position;
                        if (center[0] < bounds[0] || center[1] < bounds[1] || center[2] < bounds[2]
                                || center[0] > bounds[3] || center[1] > bounds[4] || center[2] > bounds[5]) {
                            continue;
                        }
                        obj.selected = true;
                        MeshEditOps.refreshElement(obj);
                    }
                    // The selection display is refreshed from the first originally selected
                    // object.
                    global.refreshSelection(selected.get(0));
                }
            }
            return;
        }
        ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(Scene.instance);
        if (facesSelect.size() == 0) {
            return;
        }
        // Null bounds for a non-empty face selection shows a message and stops.
        float[] bounds = Face.getBounds3D(facesSelect);
        if (bounds == null) {
            GeometryUtils.showResourceOnUi(global, R.string.pleaseselectFacefirst);
            return;
        }
        // The face bounds are widened by 0.01 on every side so faces lying on the boundary still
        // count despite float rounding.
        float[] expanded = bounds.clone();
        expanded[0] -= 0.01F;
        expanded[1] -= 0.01F;
        expanded[2] -= 0.01F;
        expanded[3] += 0.01F;
        expanded[4] += 0.01F;
        expanded[5] += 0.01F;
        Scene sh = Scene.instance;
        ArrayList<SceneObject2> touched = new ArrayList<>();
        // A cheap pass first: only objects whose bounds overlap the widened box on all three axes
        // have their faces checked.
        for (SceneObject2 obj : sh.objects) {
            float[] objBounds = obj.getBounds(sh);
            if (RangeMath.overlaps(expanded[0], expanded[3], objBounds[0], objBounds[3])
                    && RangeMath.overlaps(expanded[2], expanded[5], objBounds[2], objBounds[5])
                    && RangeMath.overlaps(expanded[1], expanded[4], objBounds[1], objBounds[4])
                    && expanded != objBounds) {
                touched.add(obj);
            }
        }
        for (SceneObject2 obj : touched) {
            for (Face face : obj.faces) {
                if (face.pickId == 2297) {
                    Log.i("MY_ERROR", androidx.activity.result.a_2.a("-face: ").append(face.pickId).toString());
                }
                // A face is selected only when every one of its dots lies inside the widened box.
                boolean inside = true;
                for (Vertex dot : face.dots) {
                    float[] coords = dot.position;
                    if (coords[0] < expanded[0] || coords[1] < expanded[1] || coords[2] < expanded[2]
                            || coords[0] > expanded[3] || coords[1] > expanded[4] || coords[2] > expanded[5]) {
                        inside = false;
                        break;
                    }
                }
                if (inside) {
                    face.selected = true;
                    MeshEditOps.refreshFace(face);
                }
            }
        }
        global.refreshSelection(facesSelect.get(0));
    }

    /**
     * axis indexes position, 0 to 2. Selects every object whose coordinate on that axis is within
     * 0.01 of any selected object's.
     */
    public void selectAlignedOnAxis(aMain global, int axis) {
        ArrayList<SceneObject2> selected = MeshEditOps.getSelectedElements(Scene.instance);
        if (selected.size() == 0) {
            return;
        }
        for (SceneObject sample : selected) {
            for (SceneObject2 obj : Scene.instance.objects) {
                if (Math.abs(sample.position[axis] - obj.position[axis]) < 0.01F) {
                    obj.selected = true;
                    MeshEditOps.refreshElement(obj);
                }
            }
        }
        global.refreshSelection(selected.get(0));
    }

    /**
     * Truncates the x coordinate of every dot of each selected item toward zero at two decimals.
     * For example, 1.238 gives 1.23 and -1.238 gives -1.23. The y and z coordinates are untouched.
     */
    public final void roundXCoordinates(aMain global) {
        ArrayList<SceneObject> selected = collectSelected(0, Scene.instance);
        Scene sh = Scene.instance;
        for (SceneObject obj : selected) {
            for (Face face : obj.collectRenderables(sh)) {
                for (Vertex dot : face.dots) {
                    float[] coords = dot.position;
                    coords[0] = ((int) (coords[0] * 100.0F)) * 0.01F;
                }
            }
        }
    }

    /**
     * True while a face mode, plain or element, is current. Face editing commands check it before
     * acting.
     */
    public static boolean isEditingElements() {
        EditMode mode = currentMode;
        return mode == defaultMode || mode == elementMode;
    }

    /**
     * The base mode operations use throw null, which raises NullPointerException. Each of the five
     * modes built in the static block overrides every one of them.
     */
    public MeshEditor createEditor(aMain global) {
        throw null;
    }

    public int getModeId() {
        throw null;
    }

    /**
     * Tool ids offered by the object-level modes. FaceMode adds 655.
     */
    public int[] getToolIds() {
        return new int[]{650, 651, 652};
    }

    public void selectAll(aMain global) {
        throw null;
    }

    public void groupSelected(aMain global) {
        throw null;
    }

    public void hideSelected(aMain global) {
        throw null;
    }

    public void ungroupSelected(aMain global) {
        throw null;
    }

    public SceneObject2 separateObjects(aMain global, boolean copy) {
        throw null;
    }

    public String getName() {
        throw null;
    }

    public int countItems(aMain global) {
        throw null;
    }

    public SceneMesh getMaterial(aMain global) {
        throw null;
    }

    public void invertSelection(aMain global) {
        throw null;
    }

    public SceneObject togglePick(Scene sh, int num, int ind) {
        throw null;
    }

    public SceneObject selectPick(Scene sh, int num) {
        throw null;
    }

    public void setSelectionAll(aMain global, boolean all) {
        throw null;
    }

    public int selectSameMaterial() {
        throw null;
    }

    public int autoSelectSimilar(aMain global) {
        throw null;
    }

    public void splitFaces(aMain global) {
        throw null;
    }

    public void removeSelected(aMain ms) {
        throw null;
    }

    public void applyMaterial(SceneMesh material) {
        throw null;
    }

    public void applyMaterialUv(SceneMesh material, float tx, float ty, float tsx, float tsy) {
        throw null;
    }

    public void centerOnAxis(int axis) {
        throw null;
    }

    public void rotateUv(aMain global) {
        throw null;
    }

    /**
     * Per-face mode. Selection, hiding, material and UV work act on individual Face flags instead
     * of objects, and grouping and units are no-ops.
     */
    public static class FaceMode extends EditMode {
        @Override
        public final void selectAll(aMain global) {
            // Hides every unselected face so only the selection stays visible. Unlike object mode,
            // no object is locked.
            for (SceneObject2 obj : Scene.instance.objects) {
                for (Face fs : obj.faces) {
                    if (!fs.selected) {
                        fs.hidden = true;
                    }
                }
            }
            aMain.applyScene(Scene.instance);
        }

        @Override
        public final void hideSelected(aMain global) {
            // Hides and deselects each visible selected face, then redraws.
            for (Face fs : MeshEditOps.getSelectedVisibleFaces(Scene.instance)) {
                fs.hidden = true;
                fs.selected = false;
            }
            aMain.applyScene(Scene.instance);
        }

        @Override
        public final SceneObject2 separateObjects(aMain global, boolean copy) {
            // Gathers the selected faces into one object and records the move for undo.
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(Scene.instance);
            SceneObject2 targetObject;
            if (copy) {
                if (facesSelect.size() == 0) {
                    return null;
                }
                // A copy builds a new object from the first face's owner, fills its axis, takes
                // that owner's group and renderer, and joins the scene before the faces move in.
                targetObject = SceneObject2.copy(facesSelect.get(0).owner);
                SceneObject.fillAxis(Scene.instance, targetObject, 1);
                targetObject.group = facesSelect.get(0).owner.group;
                targetObject.renderer = facesSelect.get(0).owner.renderer;
                Scene.instance.objects.add(targetObject);
            } else {
                // A move needs at least two faces, and the first face's owner receives all of
                // them.
                if (facesSelect.size() < 2) {
                    return null;
                }
                targetObject = facesSelect.get(0).owner;
            }
            ArrayList<Anchor> anchors = new ArrayList<>();
            // Anchors pair each face with its current owner before the move, but only for owners
            // with nameIndex 0, even though every selected face moves.
            for (Face face : facesSelect) {
                SceneObject2 owner = face.owner;
                if (owner.nameIndex != 0) {
                    continue;
                }
                anchors.add(new Anchor(face, owner));
            }
            MeshEditOps.moveElementsTo(targetObject, facesSelect);
            if (copy) {
                Scene.instance.updateIds();
            }
            aMain.applyScene(Scene.instance);
            if (copy) {
                Scene.instance.updateIds();
            }
            aMain.applyScene(Scene.instance);
            // Only a copy passes the new target to the undo entry; a move passes null.
            if (copy) {
                UndoManager.pushRestructure(Scene.instance, targetObject, null, anchors);
            } else {
                UndoManager.pushRestructure(Scene.instance, null, null, anchors);
            }
            GeometryUtils.showResourceOnUi(global, R.string.restuctureobj);
            return targetObject;
        }

        @Override
        public final int getGroup(Vertex p) {
            // Returns 1 for a selected face's vertices. With debugEnabled, a selected owning
            // object also counts.
            if (PositionProvider.debugEnabled) {
                Face face = p.owner;
                return !face.selected && !face.owner.selected ? 0 : 1;
            }
            return p.owner.selected ? 1 : 0;
        }

        @Override
        public final void createGizmo(aMain global, SceneMesh material, int mode) {
            float[] gizmoBox = new float[6];
            // Same box rules as the object version, but it uses getSelectedCenter and a
            // TransformApplyAltAction.
            float[] bounds = MeshEditOps.getSelectedCenter(Scene.instance);
            ObjectGroup group = null;
            if (bounds != null) {
                ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(Scene.instance);
                for (Face face : facesSelect) {
                    SceneObject2 owner = face.owner;
                    // Every owner of a selected face gets drawMode 2, whatever its nameIndex. The
                    // last owner met that has a group supplies it.
                    owner.drawMode = 2;
                    if (owner.group != null) {
                        group = owner.group;
                    }
                }
                if (group == null) {
                    // Without a group, a new ObjectGroup is given to the first face's owner only
                    // and added to the scene's links. Any exception is reported, and group may
                    // stay null.
                    ObjectGroup created = null;
                    try {
                        created = new ObjectGroup();
                        facesSelect.get(0).owner.group = created;
                        Scene.instance.links.add(created);
                    } catch (Exception e) {
                        ErrorReporter.report(e, androidx.activity.result.a_2.a("Face_CreateGizmo "), "MY_ERROR_RENDER");
                    }
                    group = created;
                }
                gizmoBox[0] = bounds[6];
                gizmoBox[1] = bounds[7];
                gizmoBox[2] = bounds[8];
                gizmoBox[3] = bounds[3] - bounds[0];
                gizmoBox[4] = bounds[4] - bounds[1];
                gizmoBox[5] = bounds[5] - bounds[2];
                if (gizmoBox[3] == 0.0F) {
                    gizmoBox[3] = 1.0F;
                }
                if (gizmoBox[4] == 0.0F) {
                    gizmoBox[4] = 1.0F;
                }
                if (gizmoBox[5] == 0.0F) {
                    gizmoBox[5] = 1.0F;
                }
            } else {
                float[] center = ObjectSettingView.getCameraPosition();
                gizmoBox[0] = center[0];
                gizmoBox[1] = center[1];
                gizmoBox[2] = center[2];
                gizmoBox[3] = 1.0F;
                gizmoBox[4] = 1.0F;
                gizmoBox[5] = 1.0F;
            }
            global.glView.runWithCallback(material, new TransformApplyAltAction(gizmoBox, group), mode);
        }

        @Override
        public final SceneMesh getMaterial(aMain global) {
            // Returns the material of the first visible selected face, or null when none is
            // selected or the lookup throws.
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedVisibleFaces(Scene.instance);
            if (facesSelect.size() == 0) {
                return null;
            }
            try {
                return facesSelect.get(0).context;
            } catch (Exception e) {
                GeometryUtils.logError("Material not found");
                return null;
            }
        }

        @Override
        public final ArrayList<SceneObject> collectSelected(int mode, Scene sh) {
            if (mode == 1) {
                return MeshEditOps.getSelectedFaceItems(sh);
            }
            // Otherwise lists every selected face in scene order, including hidden faces and faces
            // of locked objects.
            ArrayList<SceneObject> list = new ArrayList<>();
            for (SceneObject2 obj : sh.objects) {
                for (Face face : obj.faces) {
                    if (!face.selected) {
                        continue;
                    }
                    list.add(face);
                }
            }
            return list;
        }

        @Override
        public final void invertSelection(aMain global) {
            // Inverts face selection, but only inside objects that already have a selected face.
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(Scene.instance);
            ArrayList<SceneObject2> owners = new ArrayList<>();
            // A fresh stamp in owner.index lists each owner once, however many of its faces are
            // selected.
            aMain.saveKey++;
            for (Face face : facesSelect) {
                int saveKey = aMain.saveKey;
                SceneObject2 owner = face.owner;
                if (saveKey == owner.index) {
                    continue;
                }
                owner.index = saveKey;
                owners.add(owner);
            }
            // Flips every face of those owners. For example, faces a (selected), b and c become a
            // unselected, b and c selected. Objects with no selected face are left alone.
            for (SceneObject2 owner : owners) {
                for (Face face : owner.faces) {
                    face.selected ^= true;
                }
            }
        }

        @Override
        public SceneObject togglePick(Scene sc, int num, int ind) {
            SoundManager.playSoundWithVolume(8, 1.1F);
            Face found = null;
            for (SceneObject2 obj : sc.objects) {
                for (Face f : obj.faces) {
                    if (f.pickId == num) {
                        found = f;
                        break;
                    }
                }
                if (found != null) {
                    break;
                }
            }
            if (found != null) {
                UndoManager.Command type = UndoManager.swapFaceGroupsCmd;
                // The owner's selected faces are recorded for undo before anything changes.
                UndoManager.pushFaceCommand(sc, type, type, MeshEditOps.getSelectedFacesOf(found.owner), null);
                // A negative ind clears all faces first, which turns the pick into a single
                // selection.
                if (ind < 0) {
                    MeshEditOps.setAllFacesSelected(sc, false);
                }
                found.selected ^= true;
                MeshEditOps.refreshFace(found);
                FaceNormalRenderer.prepareBuffers(sc);
                return found;
            }
            return null;
        }

        @Override
        public SceneObject selectPick(Scene sc, int num) {
            Face found = null;
            for (SceneObject2 obj : sc.objects) {
                for (Face f : obj.faces) {
                    if (f.pickId != num) {
                        continue;
                    }
                    if (f.selected) {
                        return f;
                    }
                    found = f;
                    break;
                }
                if (found != null) {
                    break;
                }
            }
            if (found != null) {
                found.selected = true;
                MeshEditOps.refreshFace(found);
                return found;
            }
            return null;
        }

        @Override
        public final void selectAlignedOnAxis(aMain global, int axis) {
            // Selects faces of the same owner whose position on the given axis is within 0.01 of a
            // selected face's position.
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(Scene.instance);
            if (facesSelect.size() == 0) {
                return;
            }
            for (Face face : facesSelect) {
                for (Face other : face.owner.faces) {
                    if (Math.abs(face.position[axis] - other.position[axis]) < 0.01F) {
                        other.selected = true;
                        MeshEditOps.refreshFace(other);
                    }
                }
            }
            global.refreshSelection(facesSelect.get(0));
        }

        @Override
        public final void setSelectionAll(aMain global, boolean all) {
            if (all) {
                Scene sh = Scene.instance;
                ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(sh);
                int counterObjects = 0;
                if (facesSelect.size() == 0) {
                    GeometryUtils.showResourceOnUi(global, R.string.pleaseselectobjfirst);
                } else {
                    ArrayList<SceneObject2> objects2 = new ArrayList<>();
                    // layer is reset to 0 on every object, then set to 1 on each owner when it is
                    // first met, so each owner is listed once.
                    for (SceneObject2 o : sh.objects) {
                        o.layer = 0;
                    }
                    for (Face fm : facesSelect) {
                        SceneObject2 om = fm.owner;
                        if (om.layer == 0) {
                            om.layer = 1;
                            objects2.add(om);
                        }
                    }
                    for (SceneObject2 o2 : objects2) {
                        for (Face fc : o2.faces) {
                            fc.selected = true;
                            MeshEditOps.refreshFace(fc);
                        }
                    }
                    // counterObjects becomes non-zero only when faces were selected and the scene
                    // has objects, and that gates the switch to the edit state.
                    counterObjects = sh.objects.size();
                }
                if (counterObjects > 0) {
                    ModelScreen renderer = global.renderer;
                    renderer.switchState(renderer.editScreenState);
                }
            } else {
                MeshEditOps.setAllFacesSelected(Scene.instance, all);
            }
        }

        @Override
        public final int selectSameMaterial() {
            Scene sh = Scene.instance;
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(sh);
            int counter = 0;
            if (facesSelect.size() != 0) {
                // Materials are reset, then order 1 marks each material used by a selected face.
                MeshEditOps.resetFlags(sh.materials);
                for (Face f : facesSelect) {
                    SceneMesh m = f.context;
                    if (m.order != 1) {
                        m.order = 1;
                    }
                }
                // The count includes faces that were already selected, and a face is counted again
                // for each selected face sharing its owner.
                for (Face face : facesSelect) {
                    for (Face fs : face.owner.faces) {
                        SceneMesh smInside = fs.context;
                        if (smInside == null || smInside.order != 1 || fs.hidden) {
                            continue;
                        }
                        fs.selected = true;
                        MeshEditOps.refreshFace(fs);
                        counter++;
                    }
                }
                // -1 means faces were selected but none matched. 0 means nothing was selected.
                // Face buffers are rebuilt only when the count is positive.
                if (counter == 0) {
                    counter = -1;
                } else {
                    FaceNormalRenderer.prepareBuffers(sh);
                }
            }
            return counter;
        }

        @Override
        public int autoSelectSimilar(aMain global) {
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(Scene.instance);
            if (facesSelect.size() == 0) {
                return 0;
            }
            if (facesSelect.size() > 20) {
                GeometryUtils.showResourceOnUi(global, R.string.too_many_polygons);
                return 0;
            }
            ArrayList<Face> compare = new ArrayList<>();
            for (Face face : facesSelect) {
                float[] normal = MeshEditOps.groupSize(Scene.instance, face);
                for (Face other : face.owner.faces) {
                    float[] normal2 = MeshEditOps.groupSize(Scene.instance, other);
                    if (!(Math.abs(normal2[0] - normal[0]) < 0.01F) && !(Math.abs(normal2[1] - normal[1]) < 0.01F)
                            && !(Math.abs(normal2[2] - normal[2]) < 0.01F)) {
                        continue;
                    }
                    compare.add(other);
                    other.selected = true;
                    MeshEditOps.refreshFace(other);
                }
            }
            if (compare.size() == 0) {
                return -1;
            }
            return compare.size();
        }

        @Override
        public final void splitFaces(aMain global) {
            Scene sh = Scene.instance;
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(sh);
            if (facesSelect.size() == 0) {
                GeometryUtils.showResourceOnUi(global, R.string.pleaseselectobjfirst);
            } else {
                // start returns at once, so refreshSelection runs without waiting for that thread
                // to finish.
                new Thread(new androidx.emoji2.text.e_2(facesSelect, sh, global, 1)).start();
                global.refreshSelection(facesSelect.get(0));
            }
        }

        @Override
        public final void removeSelected(aMain ms) {
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedVisibleFaces(Scene.instance);
            // The undo entry is pushed before removal, so it captures the faces while they still
            // belong to their owners.
            UndoManager.pushFaceCommand(Scene.instance, UndoManager.restoreFacesCmd, UndoManager.removeFacesCmd,
                    facesSelect, null);
            MeshEditOps.removeFromParent(facesSelect);
            aMain.applyScene(Scene.instance);
            // This is an exact class check, so a subclass of FaceCutEqualMode still returns to the main
            // state.
            if (ms.renderer.currentState.getClass() == FaceCutEqualMode.class) {
                return;
            }
            ms.renderer.showMainState();
        }

        @Override
        public final void applyMaterial(SceneMesh material) {
            Scene sh = Scene.instance;
            ArrayList<Face> faces = new ArrayList<>();
            for (SceneObject2 obj : sh.objects) {
                for (Face face : obj.faces) {
                    if (!face.selected || face.owner.nameIndex != 0) {
                        continue;
                    }
                    faces.add(face);
                }
            }
            ArrayList<Anchor> anchors = new ArrayList<>();
            // Each anchor keeps the face's previous material, taken before it is overwritten, for
            // the swap undo.
            for (Face face : faces) {
                anchors.add(new Anchor(face, face.context));
                face.context = material;
            }
            UndoManager.pushObjectsCommand(sh, UndoManager.swapMaterialsCmd, anchors, null);
            aMain.applyScene(Scene.instance);
        }

        @Override
        public final void applyMaterialUv(SceneMesh material, float tx, float ty, float tsx, float tsy) {
            Scene sh = Scene.instance;
            // The right and bottom edges are pulled in by 0.0002. For example, tx = ty = 0 and tsx
            // = tsy = 0.5 give corners (0, 0.4998), (0.4998, 0.4998), (0.4998, 0) and (0, 0) for
            // slots 0 to 3.
            float right = tx + tsx - 0.0002F;
            float bottom = ty + tsy - 0.0002F;
            float[] us = new float[4];
            float[] vs = new float[4];
            us[0] = tx;
            vs[2] = ty;
            us[1] = right;
            vs[3] = ty;
            us[2] = right;
            vs[0] = bottom;
            us[3] = tx;
            vs[1] = bottom;
            ArrayList<Face> facesSelect = MeshEditOps.getSelectedFaces(sh);
            ArrayList<Anchor> materialAnchors = new ArrayList<>();
            ArrayList<Anchor> uvAnchors = new ArrayList<>();
            for (Face face : facesSelect) {
                if (face.owner.nameIndex != 0) {
                    continue;
                }
                materialAnchors.add(new Anchor(face, face.context));
                // Old UVs are cloned into anchors because the same arrays are overwritten in place
                // below.
                for (Vertex dot : face.dots) {
                    uvAnchors.add(new Anchor(dot, dot.uv.clone()));
                }
                face.context = material;
                // Dots 0 to 2 get corners 0, 1 and 2. A six-dot face also gets corners 2, 3 and 0
                // on dots 3 to 5, covering the rectangle with two triangles. Faces with other dot
                // counts of three or more keep the UVs of their later dots.
                if (face.dots.size() >= 3) {
                    face.dots.get(0).uv[0] = us[0];
                    face.dots.get(0).uv[1] = vs[0];
                    face.dots.get(1).uv[0] = us[1];
                    face.dots.get(1).uv[1] = vs[1];
                    face.dots.get(2).uv[0] = us[2];
                    face.dots.get(2).uv[1] = vs[2];
                }
                if (face.dots.size() == 6) {
                    face.dots.get(3).uv[0] = us[2];
                    face.dots.get(3).uv[1] = vs[2];
                    face.dots.get(4).uv[0] = us[3];
                    face.dots.get(4).uv[1] = vs[3];
                    face.dots.get(5).uv[0] = us[0];
                    face.dots.get(5).uv[1] = vs[0];
                }
            }
            UndoManager.pushObjectsCommand(sh, UndoManager.swapMaterialsCmd, materialAnchors, uvAnchors);
            aMain.applyScene(Scene.instance);
        }

        @Override
        public final void centerOnAxis(int axis) {
            // The selected face items and the axis go to flipUvAxis, then the scene is applied.
            ArrayList<SceneObject> obj = MeshEditOps.getSelectedFaceItems(Scene.instance);
            MeshEditOps.flipUvAxis(Scene.instance, obj, axis);
            aMain.applyScene(Scene.instance);
        }

        @Override
        public final void rotateUv(aMain global) {
            // rotateFaceVertices returns the anchors that undo needs, and they are pushed as the
            // UV part of a swap entry.
            ArrayList<Anchor> rnbs = MeshEditOps.rotateFaceVertices(MeshEditOps.getSelectedFaces(Scene.instance));
            UndoManager.pushObjectsCommand(Scene.instance, UndoManager.swapMaterialsCmd, null, rnbs);
            aMain.applyScene(Scene.instance);
        }

        @Override
        public final MeshEditor createEditor(aMain global) {
            return new FaceMeshEditor(global);
        }

        @Override
        public int getModeId() {
            return 5510;
        }

        @Override
        public final int[] getToolIds() {
            return new int[]{650, 651, 652, 655};
        }

        @Override
        public final void groupSelected(aMain global) {}

        @Override
        public final void ungroupSelected(aMain global) {}

        @Override
        public final void createUnit() {}

        @Override
        public final void removeUnit() {}

        @Override
        public final float[] getColor(Vertex p) {
            // In face modes the colour comes from the face itself, not from its owning object.
            return p.owner.color;
        }

        @Override
        public final String getName() {
            return "Face";
        }

        @Override
        public final int countItems(aMain global) {
            // The count is the number of selected faces, hidden ones included when
            // getSelectedFaces reports them.
            return MeshEditOps.getSelectedFaces(Scene.instance).size();
        }
    }
}
