/*
 * Sets up a mesh editor for the currently selected faces. The constructor gathers the selected
 * faces and the objects that own them, then sorts every vertex of those objects by position. For
 * each position group that touches a selected face, it collects the group's vertices once into the
 * editable selection and into each selected face's dotsBackup. Those lists then feed the handles
 * and the faces list. buildScene copies the faces into an undo command before running the edit,
 * and onBuilt re-points the handles at each face's own dots.
 */
package app.mesh2;

import com.solrifen.a3dmappro.aMain;

import app.ads.ErrorReporter;
import app.files.SoundManager;
import app.files.TaskCallback;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import tasks.ObjectSettingView;

import java.util.ArrayList;
import java.util.Collections;

public final class FaceMeshEditor extends MeshEditor {
    /**
     * Stamp compared against owner.index when building the faces list. It is bumped once per
     * constructor run, so stamps left by an earlier run never match.
     */
    public static int generation = 555;
    public ArrayList<Face> allFaces;

    public FaceMeshEditor(aMain activity) {
        super(activity);
        this.scene = Scene.instance;
        SoundManager.playSound(8);
        this.allFaces = MeshEditOps.getSelectedFaces(this.scene);

        ArrayList<Vertex> outputVertices = new ArrayList<>();
        this.vertices = new ArrayList<>();
        // Per-group mark written into Face.layer. It starts above the 0 written below, so a
        // freshly reset face never looks already added. It rises after every group that is
        // flushed.
        int groupCounter = 111;

        // Mark all parent objects as "not processed"
        for (Face face : this.allFaces) {
            // Both layer fields are reset first so the loops below can use them as seen-marks
            // without leftovers from an earlier editor.
            face.owner.layer = 0;
            face.layer = 0;
            face.dotsBackup = null;
        }

        // Collect all vertices from selected faces
        this.vertices.clear();
        this.shells.clear();

        for (Face face : this.allFaces) {
            for (Vertex vertex : face.dots) {
                this.vertices.add(vertex);
            }
            // Object layer 1 means the object is already in shells, so each owning object is
            // listed once even when many of its faces are selected.
            if (face.owner.layer != 1) {
                face.owner.layer = 1;
                ((ArrayList) this.shells).add(face.owner);
            }
        }

        // Clear mark flags
        ArrayList<Vertex> allVertices = new ArrayList<>();
        for (SceneObject2 shell : this.shells) {
            for (Face face : shell.faces) {
                face.mark = 0;
                // allVertices takes every vertex of every face of those objects, not only the
                // selected ones, so unselected faces that share a position with a selected face
                // join its group.
                allVertices.addAll(face.dots);
                for (Vertex vertex : face.dots) {
                    vertex.mark = 0;
                }
            }
        }

        if (allVertices.size() < 1) {
            outputVertices = new ArrayList<>();
        } else {
            try {
                // Sorting puts vertices with the same rounded position next to each other, which
                // the single pass below relies on. If sorting fails, the failure is reported and
                // the pass runs on whatever order remains.
                Collections.sort(allVertices, new VertexOrder());
            } catch (Exception e) {
                ErrorReporter.report(e, androidx.activity.result.a_2.a("Face calc error2 "), "MY_ERROR");
            }

            ArrayList groupObjects = new ArrayList<>();
            ArrayList<Vertex> sharedPoints = new ArrayList<>();
            boolean foundSelection = false;
            Vertex previousVertex = allVertices.get(0);

            // Vertices are sorted by position; each run of coincident vertices forms one group
            for (Vertex current : allVertices) {
                // A group ends when the current vertex is not in the previous one's region. It is
                // flushed only if at least one of its vertices belongs to a selected face.
                if (!Vertex.sameRegion(current, previousVertex)) {
                    if (foundSelection && sharedPoints.size() > 0) {
                        outputVertices.addAll(sharedPoints);
                        for (Face face : (ArrayList<Face>) groupObjects) {
                            if (face.dotsBackup == null) {
                                face.dotsBackup = new ArrayList<>();
                            }
                            face.dotsBackup.addAll(sharedPoints);
                        }
                        groupObjects.clear();
                        groupCounter++;
                    }
                    foundSelection = false;
                    sharedPoints.clear();
                }

                if (current.owner.selected) {
                    // Setting the face's layer to the current group counter lists each face once
                    // per group.
                    if (current.owner.layer != groupCounter) {
                        groupObjects.add(current.owner);
                        current.owner.layer = groupCounter;
                    }
                    foundSelection = true;
                }

                // The mark keeps a vertex object that appears in several faces' dots from being
                // added twice, across all groups.
                if (current.mark == 0) {
                    sharedPoints.add(current);
                    current.mark = 1;
                }

                previousVertex = current;
            }

            // The loop flushes a group only when the next one begins, so the final group is
            // flushed here under the same rule.
            if (foundSelection && sharedPoints.size() > 0) {
                outputVertices.addAll(sharedPoints);
                for (Face face : (ArrayList<Face>) groupObjects) {
                    if (face.dotsBackup == null) {
                        face.dotsBackup = new ArrayList<>();
                    }
                    face.dotsBackup.addAll(sharedPoints);
                }
            }

            this.handles = new ArrayList<>();
            this.handles.clear();
            // Advancing generation before the loop makes every owner.index stale, so each face
            // reached through dotsBackup is added to faces once.
            generation++;
            this.faces = new ArrayList<>();

            for (Face face : this.allFaces) {
                // Each handle pairs a selected face with the shared-position vertices gathered for
                // it.
                TaskCallback handle = new TaskCallback();
                handle.argument = face;
                handle.target = face.dotsBackup;
                this.handles.add(handle);

                for (Vertex par : face.dotsBackup) {
                    if (par.owner.index != generation) {
                        ((ArrayList) this.faces).add(par.owner);
                        par.owner.index = generation;
                    }
                }
            }
        }

        // The collected vertices become the editable set; when no vertices were found this is an
        // empty list.
        this.selectedVertices = outputVertices;
        this.selectedRegions.clear();
        this.selectedRegions.addAll(this.allFaces);
        // Runs after selectedRegions is filled, so the active target and the readout reflect the
        // new selection.
        onSelectionChanged();
        selectMode(ObjectSettingView.renderTick);
    }

    @Override
    public final void onBuilt() {
        // Replaces the handles built in the constructor, pointing each one at the face's own dots
        // instead of its dotsBackup.
        this.handles = new ArrayList<>();
        for (Face face : this.allFaces) {
            TaskCallback handle = new TaskCallback();
            handle.argument = face;
            handle.target = face.dots;
            this.handles.add(handle);
        }
    }

    @Override
    public final void onSelectionChanged() {
        // With exactly one face, that face becomes the default target; any other count falls back
        // to the shared empty selection shape.
        if (this.allFaces.size() == 1) {
            setActiveTarget(this.allFaces.get(0));
        } else {
            setActiveTarget(null);
        }
    }

    @Override
    public final boolean buildScene() {
        ArrayList<Face> hideFaces = new ArrayList<>();
        // One id for the whole batch, so in element mode all copies share it.
        int elementId = Math.abs((int) System.currentTimeMillis());

        for (Face face : this.allFaces) {
            // Copies are taken before the edit runs so the undo command can restore the faces as
            // they were. Each vertex is copied into its face's copy.
            Face copy = Face.copyFace(face, face.owner, 0, true);
            if (EditMode.currentMode == EditMode.elementMode) {
                copy.elementId = elementId;
            }
            hideFaces.add(copy);

            for (Vertex vertex : face.dots) {
                Vertex.copyVertex(vertex, copy);
            }
        }

        // The command is pushed before executeCommand changes the mesh. Afterwards the sizes, the
        // ids and the displayed scene are refreshed, in that order.
        UndoManager.pushFaceCommand(this.scene, UndoManager.removeFacesCmd, UndoManager.restoreFacesCmd, hideFaces, null);
        MeshEditOps.executeCommand(this);
        syncTransform(null);
        this.scene.updateIds();
        aMain.applyScene(this.scene);
        return true;
    }

    @Override
    public final void undo() {
        super.undo();
        // Sets the shared static flag after the base undo, so the change is visible to every
        // editor.
        dirty = true;
    }

    @Override
    public final void onReset() {
        // Restores the region selection to every face this editor was built for.
        this.selectedRegions.clear();
        this.selectedRegions.addAll(this.allFaces);
    }
}
