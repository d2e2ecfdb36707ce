/*
 * Holds the move, rotate and size state for a selection of vertices and regions, and turns drag,
 * step and typed input into calls on Scene and AdHelper. Drags collect in per-axis accumulators
 * and are applied only in whole multiples of the viewport's step sizes, while findNearestFace
 * supplies gaps to nearby scene vertices for snapping. Bounds from MeshEditOps.computeBounds drive
 * the sizes, the pivot target and the second corner in SceneRenderer.emptyVector. These bounds
 * hold corners in entries 0–2 and 3–5 and a pivot point in 6–8. undoState gathers snapped moves
 * and scales that undo later records at once. Several fields are static and so shared by every
 * editor.
 */
package app.mesh2;

import com.solrifen.a3dmappro.aMain;

import app.ads.AdHelper;
import app.files.EmptyShape;
import app.files.TaskCallback;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mechanism.Mechanism;
import app.render.EditRecord;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.ScratchTask;
import app.tasks.UndoManager;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;

import java.util.ArrayList;

public class MeshEditor {
    /**
     * Each new editor takes the next value as its instanceId, so the first one gets 101.
     */
    public static int instanceCount = 100;
    /**
     * Pivot choice shared by all editors. Mode 1 pivots at the point in bounds entries 6–8 and
     * mode 2 at the low corner. Mode 3 pivots at the high corner, with sizes growing toward the
     * negative side.
     */
    public static int toolMode = 1;
    public static boolean dirty = false;
    /**
     * Copy of the active target position that updateSizeRatio measures camera distance from.
     */
    public static float[] lastPosition = {0.0F, 0.0F, 0.0F};
    public static float sizeRatio = 0.0F;
    public static float sizeScale = 1.5F;
    public Scene scene;
    public ArrayList<Vertex> vertices;
    public ArrayList<Vertex> selectedVertices;
    public ArrayList<TaskCallback> handles;
    public ArrayList<Face> faces;
    public SceneObject activeTarget = null;
    public SceneObject defaultTarget = null;
    public final EmptyShape defaultSelection = new EmptyShape();
    public EmptyShape mirrorTarget = new EmptyShape();
    public ArrayList<SceneObject2> shells = new ArrayList<>();
    public ArrayList<SceneObject> selectedRegions = new ArrayList<>();
    /**
     * Base position that absolute drags add whole move steps to.
     */
    public final float[] startPosition = {0.0F, 0.0F, 0.0F};
    /**
     * Per-axis drag input not yet large enough to reach one move step.
     */
    public float[] accumulatedMove = {0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Snapped moves whose camera offset is held back until undo passes it to moveCamera.
     */
    public float[] pendingOffset = {0.0F, 0.0F, 0.0F};
    public float[] rotation = {0.0F, 0.0F, 0.0F};
    /**
     * Per-axis rotation input still below one rotate step.
     */
    public final float[] accumulatedRotation = {0.0F, 0.0F, 0.0F};
    /**
     * Current selection extents per axis. syncTransform sets them from the bounds and every resize
     * scales them.
     */
    public float[] sizeValues = {0.0F, 0.0F, 0.0F};
    /**
     * Per-axis size input still below one size step, already sign-flipped by getDirection.
     */
    public float[] accumulatedSize = {0.0F, 0.0F, 0.0F, 0.0F};
    public EditRecord undoState = new EditRecord();
    /**
     * Taken from the scene instance when the editor is created; findNearestFace searches these
     * objects.
     */
    public ArrayList<SceneObject2> sceneShells = Scene.instance.objects;
    /**
     * When set, findNearestFace ignores its distance limit.
     */
    public boolean allowOpenFaces = false;
    public int instanceId = ++instanceCount;
    public aMain app;
    public ObjectSettingView viewport;

    public MeshEditor(aMain activity) {
        this.app = activity;
        this.viewport = activity.glView;
    }

    /**
     * Writes the same step into SceneRenderer.renderMode and the active target's scale, so
     * activeTarget must not be null.
     */
    public final void setStepSize(int size) {
        SceneRenderer.renderMode = size;
        this.activeTarget.scale = size;
    }

    public final void applyMode(int mode) {
        // The pivot shape is made active first, because the branches below move it.
        this.activeTarget = this.mirrorTarget;

        toolMode = mode;
        float[] syncData = MeshEditOps.computeBounds(this.selectedVertices);
        syncTransform(syncData);

        // Mode 2 pivots at the low corner and puts the high corner in emptyVector; mode 3 swaps
        // them and sets step -1. Example: bounds min (0,0,0) and max (2,1,1) in mode 2 put the
        // pivot at the origin and emptyVector at (2,1,1).
        if (toolMode == 2) {
            this.activeTarget.position[0] = syncData[0];
            this.activeTarget.position[1] = syncData[1];
            this.activeTarget.position[2] = syncData[2];
            SceneRenderer.emptyVector[0] = syncData[3];
            SceneRenderer.emptyVector[1] = syncData[4];
            SceneRenderer.emptyVector[2] = syncData[5];
            setStepSize(1);
        } else if (toolMode == 3) {
            this.activeTarget.position[0] = syncData[3];
            this.activeTarget.position[1] = syncData[4];
            this.activeTarget.position[2] = syncData[5];
            SceneRenderer.emptyVector[0] = syncData[0];
            SceneRenderer.emptyVector[1] = syncData[1];
            SceneRenderer.emptyVector[2] = syncData[2];
            setStepSize(-1);
        } else if (toolMode == 1) {
            this.activeTarget.position[0] = syncData[6];
            this.activeTarget.position[1] = syncData[7];
            this.activeTarget.position[2] = syncData[8];
            SceneRenderer.emptyVector[0] = syncData[6];
            SceneRenderer.emptyVector[1] = syncData[7];
            SceneRenderer.emptyVector[2] = syncData[8];
            setStepSize(1);
        }

        refreshReadout();
    }

    public final void selectMode(int mode) {
        // Mode 3 selects the pivot shape and reapplies the current tool mode; other modes show the
        // default target.
        if (mode == 3) {
            this.activeTarget = this.mirrorTarget;
            applyMode(toolMode);
        } else {
            this.activeTarget = this.defaultTarget;
            refreshReadout();
        }
    }

    public final void resizeAxis(int axis, float delta) {
        // Zero input gives no change, and a zero-size axis would divide by zero, so both return
        // early.
        if (delta == 0.0F || this.sizeValues[axis] == 0.0F) return;

        float currentSize = this.sizeValues[axis];
        float newSize = currentSize + delta;
        // Shrinking to 0.009 or less is refused. Example: size 2 with delta 0.5 gives newSize 2.5
        // and scale 1.25.
        if (newSize <= 0.009F) return;

        float scale = newSize / currentSize;

        // The transform is recorded for undo before the vertices are scaled.
        UndoManager.pushTransform(this.scene, this.activeTarget, axis, scale, this.selectedVertices, this.selectedRegions, SceneRenderer.emptyVector, this.instanceId, false);
        Scene.scaleVertices(this.scene, axis, scale, this.activeTarget, this.selectedVertices, this.selectedRegions, false);
        this.sizeValues[axis] *= scale;

        // Outside mode 1, the free corner in emptyVector follows the moving side: by +delta in
        // mode 2 and by -delta in mode 3.
        if (toolMode != 1) {
            SceneRenderer.emptyVector[axis] += (getDirection() * delta);
        }

        reportSize();
        // Both step helpers are rebased on the new extents, so later steps are measured against
        // the new size.
        this.viewport.moveStep.setBaseSize(this.sizeValues[0], this.sizeValues[1], this.sizeValues[2]);
        this.viewport.sizeStep.setBaseSize(this.sizeValues[0], this.sizeValues[1], this.sizeValues[2]);

        dirty = true;
    }

    public final void setSizeAxis(int axis, float targetSize) {
        // Turns an absolute size into a change. A failure inside resizeAxis is logged instead of
        // thrown.
        float delta = targetSize - this.sizeValues[axis];
        try {
            resizeAxis(axis, delta);
        } catch (Exception e) {
            GeometryUtils.logError("Error size Apply Modify. Please send message to developer about this.");
        }
    }

    public final void snapAxis(float unit, float direction, int axis, boolean useOpenFaces) {
        // Input is summed with the sign of direction, flipped in mode 3, then rounded to whole
        // size steps. Example: step 0.5 and a sum of 0.3 give round(0.6)=1 and snapDelta 0.5. A
        // sum of 0.2 rounds to 0 and keeps accumulating.
        this.accumulatedSize[axis] += unit * Math.signum(direction) * getDirection();
        float size = this.viewport.sizeStep.getComponent(axis);

        float snapDelta = size * Math.round(this.accumulatedSize[axis] / size);
        if (snapDelta == 0.0F || this.sizeValues[axis] == 0.0F) return;
        // A snap that would shrink the axis to zero or below drops the pending input.
        if ((this.sizeValues[axis] + snapDelta) <= 0.0F) {
            this.accumulatedSize[axis] = 0.0F;
            return;
        }

        this.accumulatedSize[axis] = 0.0F;

        // Unless open faces are allowed, sizes of 0.009 or below are also refused, as in
        // resizeAxis.
        if (snapDelta == 0.0F || this.sizeValues[axis] == 0.0F || (!useOpenFaces && (this.sizeValues[axis] + snapDelta) <= 0.009F)) return;

        float scale = (this.sizeValues[axis] + snapDelta) / this.sizeValues[axis];

        // No command is pushed per step. Instead the record keeps the axis, the product of all
        // step scales and the emptyVector from before the first step.
        this.undoState.axis = axis;
        this.undoState.scale = this.undoState.scale * scale;
        this.undoState.allowOpen = useOpenFaces;
        if (this.undoState.savedVector == null) {
            this.undoState.savedVector = SceneRenderer.emptyVector.clone();
        }

        Scene.scaleVertices(this.scene, axis, scale, this.activeTarget, this.selectedVertices, this.selectedRegions, useOpenFaces);
        this.sizeValues[axis] *= scale;

        if (toolMode != 1) {
            SceneRenderer.emptyVector[axis] += (getDirection() * snapDelta);
        }

        reportSize();
        this.viewport.moveStep.setBaseSize(this.sizeValues[0], this.sizeValues[1], this.sizeValues[2]);
        this.viewport.sizeStep.setBaseSize(this.sizeValues[0], this.sizeValues[1], this.sizeValues[2]);
    }

    public final void moveAlongFace(int axis, float direction, int mode) {
        float[] bounds = MeshEditOps.computeBounds(this.selectedVertices);
        float[] maxCorner = new float[]{bounds[3], bounds[4], bounds[5]};
        float[] minCorner = new float[]{bounds[0], bounds[1], bounds[2]};
        // Gaps from findNearestFace are rounded to hundredths, as gridStep times round(gap*100).
        float gridStep = 0.01F;

        // Mode 3 searches from the low corner and changes the size by the snapped gap, signed by
        // -direction*mode.
        if (toolMode == 3) {
            float positiveDist = direction * mode;
            float snap = gridStep * (float) Math.round((positiveDist > 0.0F ? findNearestFace(axis, new GeometryUtils.GreaterThanComparator(), minCorner, this.sceneShells) : findNearestFace(axis, new GeometryUtils.LessThanComparator(), minCorner, this.sceneShells)) * 100.0F);
            if (snap != 0.0F) {
                float newSize = this.sizeValues[axis];
                float delta = Math.abs(snap) * -positiveDist;
                setSizeAxis(axis, newSize + delta);
            }
        } else if (toolMode == 1) {
            float positiveDist = direction * mode;
            // Mode 1 searches from the high corner when moving positive and from the low corner
            // otherwise.
            float[] origin = positiveDist > 0.0F ? maxCorner : minCorner;
            float snap = gridStep * (float) Math.round((positiveDist > 0.0F ? findNearestFace(axis, new GeometryUtils.GreaterThanComparator(), origin, this.sceneShells) : findNearestFace(axis, new GeometryUtils.LessThanComparator(), origin, this.sceneShells)) * 100.0F);
            if (snap != 0.0F) {
                // The pivot shifts by half the gap while the size grows by the full gap. Example:
                // a gap of 0.4 moves by 0.2 and adds 0.4 to the size.
                nudge(axis, snap / 2.0F, 0);
                float newSize = this.sizeValues[axis];
                float delta = Math.abs(snap);
                setSizeAxis(axis, newSize + delta);
            }
        } else if (toolMode == 2) {
            float positiveDist = direction * mode;
            // Mode 2 always searches from the high corner, whichever way it moves.
            float[] origin = maxCorner;
            float snap = gridStep * (float) Math.round((positiveDist > 0.0F ? findNearestFace(axis, new GeometryUtils.GreaterThanComparator(), origin, this.sceneShells) : findNearestFace(axis, new GeometryUtils.LessThanComparator(), origin, this.sceneShells)) * 100.0F);
            if (snap != 0.0F) {
                float newSize = this.sizeValues[axis];
                float delta = Math.abs(snap) * positiveDist;
                setSizeAxis(axis, newSize + delta);
            }
        }
    }

    public void onReset() {
    }

    public final void updateSizeRatio() {
        lastPosition[0] = this.activeTarget.position[0];
        lastPosition[1] = this.activeTarget.position[1];
        lastPosition[2] = this.activeTarget.position[2];
        float camDist = SceneRenderer.distanceToTarget(lastPosition);
        // The radius grows with camera distance and step mode and is scaled by the scene's shadow
        // parameters. Example: renderMode 1, distance 10 and shadowParams (0.1, 0.25) give rad
        // 0.5, sizeRatio 0.5 and sizeScale 0.75.
        float rad = SceneRenderer.renderMode * camDist * 0.05F;
        float scale = 0.25F / this.scene.shadowParams[1];
        rad *= scale;
        sizeRatio = rad * (this.scene.shadowParams[0] / 0.1F);
        sizeScale = sizeRatio * 1.5F;
    }

    public void onPick(int x, int y) {
    }

    public final void syncTransform(float[] bounds) {
        // Null bounds are computed from the current selection.
        if (bounds == null) {
            bounds = MeshEditOps.computeBounds(this.selectedVertices);
        }

        // Without these the sizes can be neither stored nor shown, so the call logs and stops.
        if (this.sizeValues == null || this.viewport == null || this.viewport.moveStep == null || this.viewport.sizeStep == null) {
            GeometryUtils.logError("57.90 Interfece error. Please send this msg to develop");
            return;
        }

        // Each extent is the high corner minus the low corner. Example: min (0,0,0) and max
        // (2,1,3) give sizes 2, 1 and 3.
        this.sizeValues[0] = bounds[3] - bounds[0];
        this.sizeValues[1] = bounds[4] - bounds[1];
        this.sizeValues[2] = bounds[5] - bounds[2];
        this.viewport.moveStep.setBaseSize(this.sizeValues[0], this.sizeValues[1], this.sizeValues[2]);
        this.viewport.sizeStep.setBaseSize(this.sizeValues[0], this.sizeValues[1], this.sizeValues[2]);
    }

    public final void reportSize() {
        this.viewport.updateSizeFields("size", this.sizeValues[0], this.sizeValues[1], this.sizeValues[2]);
    }

    public final int getStepScale() {
        // Mode 1 uses the renderer's step mode, while the corner modes step by 1.
        return toolMode == 1 ? SceneRenderer.renderMode : 1;
    }

    // Finds the closest vertex along the axis on the comparator's side of the corner;
    // on a hit, snaps the corner to it and returns the signed distance.
    public final float findNearestFace(int axis, GeometryUtils.FloatComparator comparator, float[] corner, ArrayList<SceneObject2> shells) {
        float[] bestPoint = new float[]{0.0F, 0.0F, 0.0F};
        float[] point = new float[]{0.0F, 0.0F, 0.0F};
        float minDist = Float.MAX_VALUE;
        float result = 0.0F;

        for (SceneObject2 shell : shells) {
            // Locked objects, hidden faces, and vertices whose group in the current edit mode is 3
            // are never snap targets.
            if (shell.locked) continue;

            for (Face face : shell.faces) {
                if (face.hidden) continue;

                for (Vertex vertex : face.dots) {
                    if (EditMode.currentMode.getGroup(vertex) == 3) continue;

                    point[0] = vertex.position[0];
                    point[1] = vertex.position[1];
                    point[2] = vertex.position[2];

                    // A vertex counts only if it lies on the comparator's side of the corner along
                    // the axis. It must also be within AdHelper.defaultScale of the corner,
                    // compared squared, unless open faces are allowed.
                    if (comparator.compare(point[axis], corner[axis])) {
                        float dist = GeometryUtils.distanceSquared(point, corner);
                        if (dist < AdHelper.defaultScale * AdHelper.defaultScale || allowOpenFaces) {
                            float diff = point[axis] - corner[axis];
                            // Gaps under 0.0099 count as touching and are skipped, as is any gap
                            // larger than the best so far, so the nearest vertex along the axis
                            // wins.
                            if (Math.abs(diff) < 0.0099F || Math.abs(diff) > minDist) continue;
                            minDist = Math.abs(diff);
                            result = diff;
                            // point is reused for every vertex, so the winner is kept as a copy.
                            bestPoint = point.clone();
                        }
                    }
                }
            }
        }

        // A result of 0 means no hit and leaves the corner untouched; callers test for 0 the same
        // way.
        if (result != 0.0F) {
            corner[axis] = bestPoint[axis];
            float[] extraData = new float[0];
            // The hit point and the snapped corner are handed to a ScratchTask on its own thread,
            // and the method returns without waiting for it.
            float[] timestamps = GeometryUtils.makeFloatArray(bestPoint[0], bestPoint[1], bestPoint[2], corner[0], corner[1], corner[2]);
            float[] combined = GeometryUtils.safeConcatArrays(this.app, extraData, timestamps);
            Thread smoothThread = new Thread(new ScratchTask(combined, 0));
            smoothThread.start();
        }

        return result;
    }

    public final void setActiveTarget(SceneObject target) {
        // A null target falls back to the shared empty selection shape.
        if (target != null) {
            this.defaultTarget = target;
        } else {
            this.defaultTarget = this.defaultSelection;
        }

        float[] bounds = MeshEditOps.computeBounds(this.selectedVertices);
        // A default target at exactly the origin is treated as unplaced and moved to the point in
        // entries 6–8.
        if (this.defaultTarget.position[0] == 0.0F && this.defaultTarget.position[1] == 0.0F && this.defaultTarget.position[2] == 0.0F) {
            this.defaultTarget.position[0] = bounds[6];
            this.defaultTarget.position[1] = bounds[7];
            this.defaultTarget.position[2] = bounds[8];
        }

        if (this.mirrorTarget == null) {
            this.mirrorTarget = new EmptyShape();
        }

        // The pivot shape is moved on every call, so mode 3 starts from the current selection.
        this.mirrorTarget.position[0] = bounds[6];
        this.mirrorTarget.position[1] = bounds[7];
        this.mirrorTarget.position[2] = bounds[8];
    }

    public boolean buildScene() {
        ArrayList<SceneObject2> newShells = new ArrayList<>();
        ArrayList<Vertex> newVertices = new ArrayList<>();
        // Duplicates go into a temporary scene first, so the undo command can list just the new
        // objects before they are merged in.
        Scene tempScene = new Scene("Kursor");

        ModelInfo modelInfo = MeshEditOps.duplicateElements(this.scene, tempScene, this.shells, newShells, newVertices);
        UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd, Scene.instance, tempScene.objects, null, null);

        // After appending, ids are renumbered; the vertex buffer is rebuilt only when
        // duplicateElements reports a visible model.
        this.scene.appendObjects(tempScene, false, null);
        this.scene.updateIds();
        if (modelInfo.visible) {
            this.scene.rebuildVertexBuffer();
        }

        // The editor switches to the copies, so later edits act on them rather than on the
        // originals.
        this.selectedVertices = newVertices;
        this.shells = newShells;
        onReset();
        onSelectionChanged();
        selectMode(ObjectSettingView.renderTick);

        // Everything is deselected first, then only the new objects are selected.
        MeshEditOps.setAllSelected(this.scene, false, false);
        for (SceneObject2 shell : this.shells) {
            shell.selected = true;
        }

        aMain.applyScene(this.scene);
        // Runs after selectedVertices points at the copies, so the sizes come from them.
        syncTransform(null);
        return true;
    }

    public void moveAxisBy(int axis, float delta) {
        // Adds to the running total without pushing a command; undo later records the whole total.
        this.undoState.axis = axis;
        this.undoState.total += delta;
        Scene.moveVertices(this.scene, axis, delta, this.activeTarget, this.selectedVertices, this.selectedRegions);
        reportPosition();
    }

    public void moveAxisStep(int axis, float delta) {
        // Records a command for this step before moving, unlike moveAxisBy.
        applyAction(UndoManager.rotateObjectsCmd, axis, delta);
        Scene.moveVertices(this.scene, axis, delta, this.activeTarget, this.selectedVertices, this.selectedRegions);
        reportPosition();
    }

    public final void recordOffset(int axis, float delta) {
        // Builds a vector with only the given axis set; for example, axis 1 with 0.5 gives (0,
        // 0.5, 0).
        float[] offset = new float[3];
        offset[axis] = delta;
        ObjectSettingView.moveCamera(new float[]{offset[0], offset[1], offset[2]});
    }

    public void undo() {
        // With a generated mechanism, the summed move becomes its length along the recorded axis,
        // together with the pivot position and priority. The vertices are then moved back by that
        // total.
        Mechanism gen = Mechanism.lastGenerated;
        if (gen != null) {
            gen.type = 1;
            gen.length = GeometryUtils.truncate2(this.undoState.total);
            gen.axisIndex = this.undoState.axis;
            gen.consumed = true;
            gen.axis = this.activeTarget.position.clone();
            gen.boundSprite = this.activeTarget.getPriority();

            Mechanism.replaceMechanism(this.scene, this.shells, Mechanism.lastGenerated);
            Scene.moveVertices(this.scene, this.undoState.axis, -this.undoState.total, this.activeTarget, this.selectedVertices, this.selectedRegions);
            this.undoState = new EditRecord();
        } else {
            // Without a mechanism, the held camera offset is applied and cleared, and one command
            // covers the summed move if an axis above -1 was recorded.
            float[] offset = new float[]{this.pendingOffset[0], this.pendingOffset[1], this.pendingOffset[2]};
            ObjectSettingView.moveCamera(offset);
            this.pendingOffset = new float[]{0.0F, 0.0F, 0.0F};
            reportPosition();
            if (this.undoState.axis > -1) {
                applyAction(UndoManager.rotateObjectsCmd, this.undoState.axis, this.undoState.total);
            }

            this.undoState = new EditRecord();
        }
    }

    public final void reportPosition() {
        if (this.viewport != null && this.activeTarget != null) {
            this.viewport.updateSizeFields("Pos", this.activeTarget.position[0], this.activeTarget.position[1], this.activeTarget.position[2]);
        }
    }

    public final void dragAlongAxis(int unit, float deltaX, float deltaY, int mode) {
        // A mostly vertical drag acts on axis 0, and a horizontal one acts on axis 2 with its sign
        // flipped; equal sizes go to axis 2.
        if (Math.abs(deltaX) < Math.abs(deltaY)) {
            int step = (int) Math.signum(deltaY) * unit;
            // A mode above -1 snaps to the nearest face. Otherwise the move is the start position
            // plus whole steps, rounded to hundredths. Example: start 0, step 0.25 and 3 units
            // give 0.75.
            if (mode > -1) {
                dragFace(0, step);
            } else {
                this.accumulatedMove[0] = this.startPosition[0] + (this.viewport.moveStep.getComponent(0) * (float) step);
                float cur = Math.round(this.accumulatedMove[0] * 100.0F) / 100.0F;
                moveAxisStep(0, cur);
                recordOffset(0, cur);
            }
        } else {
            int step = (int) -Math.signum(deltaX) * unit;
            if (mode > -1) {
                dragFace(2, step);
            } else {
                this.accumulatedMove[2] = this.startPosition[2] + (this.viewport.moveStep.getComponent(2) * (float) step);
                float cur = Math.round(this.accumulatedMove[2] * 100.0F) / 100.0F;
                moveAxisStep(2, cur);
                recordOffset(2, cur);
            }
        }
    }

    public final void dragY(int units, int mode) {
        // Same as dragAlongAxis, for axis 1.
        if (mode > -1) {
            dragFace(1, units);
        } else {
            this.accumulatedMove[1] = this.startPosition[1] + (this.viewport.moveStep.getComponent(1) * (float) units);
            float cur = Math.round(this.accumulatedMove[1] * 100.0F) / 100.0F;
            moveAxisStep(1, cur);
            recordOffset(1, cur);
        }
    }

    public final void setAxisPosition(int axis, float position, int mode, boolean recordOffset) {
        // A mode above -1 treats position as an offset. Otherwise it is an absolute coordinate,
        // and the offset is the target minus the current value. Example: current 1.5 and target 4
        // move by 2.5.
        if (mode > -1) {
            moveAxisStep(axis, position);
            if (recordOffset) {
                recordOffset(axis, position);
            }
        } else {
            // The offset is recorded before moveAxisStep runs, while the target position still
            // holds the value it is measured from.
            if (recordOffset) {
                recordOffset(axis, -this.activeTarget.position[axis] + position);
            }

            moveAxisStep(axis, -this.activeTarget.position[axis] + position);
        }
    }

    public void nudge(int axis, float delta, int mode) {
        // The camera offset is recorded on every call.
        setAxisPosition(axis, delta, mode, true);
    }

    public final void dragSnap(float unit, float direction, int axis, int mode) {
        // Uses the same step snapping as snapAxis but with move steps and no direction flip;
        // reaching a step clears the remainder.
        this.accumulatedMove[axis] += unit * Math.signum(direction);
        float offset = this.viewport.moveStep.getComponent(axis);
        float snapDelta = offset * Math.round(this.accumulatedMove[axis] / offset);
        if (snapDelta != 0.0F) {
            this.accumulatedMove[axis] = 0.0F;
            moveAxisBy(axis, snapDelta);
            // A negative mode defers the camera offset to pendingOffset for undo; otherwise the
            // offset is applied at once.
            if (mode < 0) {
                this.pendingOffset[axis] += snapDelta;
            } else {
                recordOffset(axis, snapDelta);
            }
        }
    }

    public final void dragFace(int axis, float direction) {
        float[] startPoint;
        // Without a vertex selection, the search starts at the active target. With one, it starts
        // at the high corner when moving positive and at the low corner when moving negative.
        if (this.selectedVertices == null) {
            startPoint = new float[]{this.activeTarget.position[0], this.activeTarget.position[1], this.activeTarget.position[2]};
        } else {
            float[] bounds = MeshEditOps.computeBounds(this.selectedVertices);
            startPoint = direction > 0.0F ? new float[]{bounds[3], bounds[4], bounds[5]} : new float[]{bounds[0], bounds[1], bounds[2]};
        }

        float delta = direction > 0.0F ? findNearestFace(axis, new GeometryUtils.GreaterThanComparator(), startPoint, this.sceneShells) : findNearestFace(axis, new GeometryUtils.LessThanComparator(), startPoint, this.sceneShells);
        // With no hit, nothing moves and no offset is recorded.
        if (delta != 0.0F) {
            moveAxisStep(axis, delta);
            recordOffset(axis, delta);
        }
    }

    public final void refreshReadout() {
        // Shows position, rotation or size for tick 1, 2 or 3; any other value shows nothing.
        if (ObjectSettingView.renderTick == 1) {
            reportPosition();
        } else if (ObjectSettingView.renderTick == 2) {
            reportRotation();
        } else if (ObjectSettingView.renderTick == 3) {
            reportSize();
        }
    }

    public final void rotateAxis(int axis, float angle) {
        // Recorded for undo before rotating, after which the shown rotation is summed.
        applyAction(UndoManager.moveObjectsCmd, axis, angle);
        AdHelper.rotateAroundAxis(this.scene, axis, angle, this.activeTarget, this.selectedVertices, this.selectedRegions);
        this.rotation[axis] += angle;
        reportRotation();
    }

    public final void reportRotation() {
        this.viewport.updateSizeFields("rot", this.rotation[0], this.rotation[1], this.rotation[2]);
    }

    public final void rotateAxisSnap(float unit, float direction, int axis) {
        // Snaps to whole rotate steps like dragSnap, and sums the angle into undoState instead of
        // pushing a command.
        this.accumulatedRotation[axis] += unit * Math.signum(direction);
        float offset = this.viewport.rotateStep.getComponent(axis);
        float snapAngle = offset * Math.round(this.accumulatedRotation[axis] / offset);
        if (snapAngle != 0.0F) {
            this.accumulatedRotation[axis] = 0.0F;
            this.undoState.axis = axis;
            this.undoState.total += snapAngle;
            AdHelper.rotateAroundAxis(this.scene, axis, snapAngle, this.activeTarget, this.selectedVertices, this.selectedRegions);
            this.rotation[axis] += snapAngle;
            reportRotation();
        }
    }

    public final void applyAction(UndoManager.Command command, int axis, float delta) {
        // Records one transform command tagged with this editor's instanceId.
        UndoManager.createTransformCommand(this.scene, this.activeTarget, command, axis, delta, this.selectedVertices, this.selectedRegions, this.instanceId);
    }

    public final float getDirection() {
        // Mode 3 grows sizes toward the negative side, so signs are flipped.
        return toolMode == 3 ? -1.0F : 1.0F;
    }

    public void onBuilt() {
    }

    public void onSelectionChanged() {
    }
}
