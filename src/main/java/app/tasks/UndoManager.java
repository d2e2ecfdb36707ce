/*
 * Keeps a linear undo history of command records for the 3D editor and replays them. Push helpers
 * fill a CommandData with the objects involved, a copy of the camera and the command to run, then
 * append it, dropping any redo tail and keeping at most 17 entries. Undo runs the entry at
 * currentIndex with count -1 and steps back; redo runs the next entry with count 1 and steps
 * forward. After either, the camera snapshot is swapped and the normal lines are prepared again.
 * Most commands are shared stateless instances that keep per-edit state in the CommandData, often
 * swapping values in place so the same call serves both directions.
 */
package app.tasks;

import android.util.Log;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.ads.AdHelper;
import app.files.Anchor;
import app.files.Scalar;
import app.files.Style;
import app.files.TaskCallback;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh2.MeshEditor;
import app.mesh3.RopeEditor;
import app.render.MeshData;
import app.scene.ActorPair;
import app.scene.Face;
import app.scene.Light;
import app.scene.ModelState;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.ui.ModelScreen;
import app.ui.BaseTouchHandler;
import app.ui.FaceCutEqualMode;
import app.ui.FaceEditor;
import app.values.ValueCallback;
import tasks.SceneRenderer;

import java.util.ArrayList;

public final class UndoManager {
    /**
     * Index of the last applied entry in history; -1 means nothing is left to undo. This index is
     * static, while history belongs to the lazily created instance.
     */
    public static int currentIndex = -1;
    public static RemoveObjectsCommand removeObjectsCmd = new RemoveObjectsCommand();
    public static RestoreObjectsCommand restoreObjectsCmd = new RestoreObjectsCommand();
    /**
     * These fields are declared without initializers and assigned in the static block below,
     * mostly as anonymous Command subclasses.
     */
    public static Command setObjectsVisibleCmd;
    public static Command removeFacesCmd;
    public static Command restoreFacesCmd;
    public static Command rotateObjectsCmd;
    public static Command moveObjectsCmd;
    public static Command replaceFacesCmd;
    public static Command transformFacesCmd;
    public static SwapMaterialsCommand swapMaterialsCmd;
    public static Command restructureObjectsCmd;
    public static Command redetachCmd;
    public static Command swapObjectListCmd;
    public static Command swapFaceGroupsCmd;
    public static Command replaceFaceSetCmd;
    public static Command translateCmd;
    public static Command resizeCmd;

    static {
        // Undo (negative count) adds addedObjects and removes removedObjects; redo does the
        // opposite. Either list may be null. Ids are renumbered after the object list changes.
        setObjectsVisibleCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                if (count < 0) {
                    if (data.addedObjects != null) {
                        Scene.instance.objects.addAll(data.addedObjects);
                    }
                    if (data.removedObjects != null) {
                        Scene.instance.objects.removeAll(data.removedObjects);
                    }
                } else {
                    if (data.addedObjects != null) {
                        Scene.instance.objects.removeAll(data.addedObjects);
                    }
                    if (data.removedObjects != null) {
                        Scene.instance.objects.addAll(data.removedObjects);
                    }
                }
                Scene.instance.updateIds();
                aMain.applyScene(Scene.instance);
            }
        };
        // The count is ignored, so this always detaches the faces from their parents.
        // pushFaceCommand takes separate undo and redo commands, which lets this command and
        // restoreFacesCmd form a pair.
        removeFacesCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                MeshEditOps.removeFromParent(data.faces);
                final ModelScreen renderer = main.renderer;
                if (renderer != null && renderer.currentRenderer != null) {
                    renderer.closeRenderer(false);
                }
                if (data.afterAction == null) {
                    main.renderer.showErrorAndReset();
                } else {
                    data.afterAction.run();
                }
                aMain.applyScene(Scene.instance);
                GeometryUtils.logError("Remove faces");
            }
        };
        // Appends each face to whatever object its owner field names; the count is not read.
        restoreFacesCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                for (final Face f : data.faces) {
                    f.owner.faces.add(f);
                }
                aMain.applyScene(Scene.instance);
                GeometryUtils.logError("Restore faces");
                if (data.afterAction != null) {
                    data.afterAction.run();
                }
            }
        };
        // The count is +1 on redo and -1 on undo, so amount*count reverses the step: an amount of
        // 5 moves by 5 on redo and by -5 on undo. The editor reports its position only when it is
        // the mesh recorded in targetMesh.
        rotateObjectsCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                Scene.moveVertices(Scene.instance, data.axis, data.amount * count, data.transform, data.polygons, data.transforms);
                this.refreshView(main, data);
                final MeshEditor editor = main.renderer.currentRenderer;
                if (editor != null && editor == data.targetMesh) {
                    editor.reportPosition();
                }
            }
        };
        // The transform's position is reset from a fresh clone of the array captured at push time,
        // so every replay starts from the same pivot and later edits cannot write into
        // originalTransform. Example: an amount of 90 rotates by 90 on redo and by -90 on undo,
        // and the open editor's rotation[axis] changes by the same delta.
        moveObjectsCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                data.transform.position = data.originalTransform.clone();
                final int axis = data.axis;
                final float direction = count;
                final float angle = data.amount * direction;
                AdHelper.rotateAroundAxis(Scene.instance, axis, angle, data.transform, data.polygons, data.transforms);
                final int rotationAxis = data.axis;
                final float delta = data.amount * direction;
                this.refreshView(main, data);
                final MeshEditor currentRenderer = main.renderer.currentRenderer;
                if (currentRenderer != null && currentRenderer == data.targetMesh) {
                    final float[] rotation = currentRenderer.rotation;
                    rotation[rotationAxis] += delta;
                    currentRenderer.reportRotation();
                }
            }
        };
        // Redo scales by amount and undo scales by its reciprocal, so an amount of 2 gives a
        // factor of 2 on redo and 0.5 on undo.
        replaceFacesCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                data.transform.position = data.originalTransform.clone();
                // SceneRenderer.emptyVector and savedMatrix trade contents through clones, so
                // repeated runs alternate between the two matrices without sharing arrays. This
                // swap and the position reset happen before the zero check, so they still take
                // effect when amount is 0.
                final float[] vector = SceneRenderer.emptyVector.clone();
                SceneRenderer.emptyVector = data.savedMatrix.clone();
                data.savedMatrix = vector;
                // A zero amount would make the undo factor 1/0, so scaling is skipped entirely.
                if (data.amount == 0.0f) {
                    return;
                }
                float amount;
                // A count of 0 also takes the reciprocal branch.
                if (count <= 0) {
                    amount = 1.0f / data.amount;
                } else {
                    amount = data.amount;
                }
                Scene.scaleVertices(Scene.instance, data.axis, amount, data.transform, data.polygons, data.transforms, data.recalculate);
                this.refreshView(main, data);
                final MeshEditor currentRenderer = main.renderer.currentRenderer;
                // The transform sync and size report are made only for the editor recorded for
                // this edit.
                if (currentRenderer != null && currentRenderer == data.targetMesh) {
                    currentRenderer.syncTransform(null);
                    main.renderer.currentRenderer.reportSize();
                }
            }
        };
        // The count is not read, so undo and redo both reset the position and call mirrorAxis with
        // the same axis.
        transformFacesCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                data.transform.position = data.originalTransform.clone();
                MeshEditOps.mirrorAxis(data.polygons, data.axis, data.transform);
            }
        };
        swapMaterialsCmd = new SwapMaterialsCommand();
        // Undo adds objectList back and removes sceneObject; redo removes objectList and adds
        // sceneObject. Each part is skipped when it is null.
        restructureObjectsCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                if (count < 0) {
                    if (data.objectList != null) {
                        Scene.instance.objects.addAll(data.objectList);
                    }
                    if (data.sceneObject != null) {
                        Scene.instance.objects.remove(data.sceneObject);
                    }
                } else {
                    if (data.objectList != null) {
                        Scene.instance.objects.removeAll(data.objectList);
                    }
                    if (data.sceneObject != null) {
                        Scene.instance.objects.add(data.sceneObject);
                    }
                }
                final ArrayList<Face> list = new ArrayList<>();
                // Each anchor moves its face from the current owner to boundsHolder, then stores
                // the former owner in boundsHolder, so the next run in either direction moves the
                // face back. Example: face F in A with boundsHolder B ends in B with boundsHolder
                // A.
                if (data.attachedItems != null) {
                    for (final Anchor anchor : data.attachedItems) {
                        final Face parent = anchor.parent;
                        final SceneObject2 owner = parent.owner;
                        owner.faces.remove(parent);
                        anchor.boundsHolder.faces.add(anchor.parent);
                        final Face moved = anchor.parent;
                        moved.owner = anchor.boundsHolder;
                        anchor.boundsHolder = owner;
                        list.add(moved);
                    }
                    // Only the moved faces get hard normals, and the message is shown only when
                    // attachedItems exists; pushRestructure never records an empty list.
                    MeshEditOps.setHardNormals(list);
                    GeometryUtils.showResourceOnUi(main, R.string.restuctureobj);
                }
                Scene.instance.updateIds();
                aMain.applyScene(Scene.instance);
            }
        };
        // Acts only when the open editor is the one recorded in targetMesh and polygons is set. In
        // that case the editor's selected vertices and handles trade places with the stored lists,
        // so each run toggles them.
        redetachCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                final ModelScreen renderer = main.renderer;
                if (renderer == null) {
                    return;
                }
                final MeshEditor currentRenderer = renderer.currentRenderer;
                if (currentRenderer == null) {
                    return;
                }
                if (currentRenderer != data.targetMesh) {
                    return;
                }
                if (data.polygons == null) {
                    return;
                }
                final ArrayList<Vertex> selectedVertices = currentRenderer.selectedVertices;
                currentRenderer.selectedVertices = data.polygons;
                data.polygons = selectedVertices;
                final ArrayList<TaskCallback> handles = currentRenderer.handles;
                currentRenderer.handles = data.attachments;
                data.attachments = handles;
                GeometryUtils.showResourceOnUi(main, R.string.redetach);
            }
        };
        // The current selection is captured before data.objectList is selected, then stored in its
        // place, so the next run restores it.
        swapObjectListCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                final ArrayList<SceneObject2> selectedElements = MeshEditOps.getSelectedElements(Scene.instance);
                MeshEditOps.selectElementList(Scene.instance, data.objectList, true);
                data.objectList = selectedElements;
                refreshEditor(main);
            }
        };
        swapFaceGroupsCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                final ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFaces(Scene.instance);
                MeshEditOps.selectFaces(Scene.instance, data.faces, true, true);
                data.faces = selectedFaces;
                // The class test is exact, so a subclass of FaceCutEqualMode still triggers the
                // editor refresh.
                if (main.renderer.currentState.getClass() != FaceCutEqualMode.class) {
                    refreshEditor(main);
                }
            }
        };
        // Undo takes replacedFaces out of their owners and restores faces; redo adds replacedFaces
        // back and removes faces. Removal runs first on undo, and addition runs first on redo.
        replaceFaceSetCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                if (count < 0) {
                    for (final Face face : data.replacedFaces) {
                        face.owner.faces.remove(face);
                    }
                    for (final Face face : data.faces) {
                        face.owner.faces.add(face);
                    }
                } else {
                    for (final Face face : data.replacedFaces) {
                        face.owner.faces.add(face);
                    }
                    for (final Face face : data.faces) {
                        face.owner.faces.remove(face);
                    }
                }
                Scene.instance.updateIds();
                aMain.applyScene(Scene.instance);
                try {
                    if (data.afterAction != null) {
                        data.afterAction.run();
                    }
                } catch (final Exception ex) {
                    Log.e("MY_ERROR", "cmd_ReplaceFace undo");
                }
            }
        };
        // Undo translates the selection by -amount and redo by +amount; an amount of 3 moves it by
        // 3 and later back by 3.
        translateCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                if (count < 0) {
                    FaceEditor.translateShells(-data.amount, data.selection, Scene.instance);
                } else {
                    FaceEditor.translateShells(data.amount, data.selection, Scene.instance);
                }
                aMain.applyScene(Scene.instance);
            }
        };
        // Undo passes scale first and amount last, redo passes them the other way round, and
        // origin is told whichever value was passed first. With amount 2 and scale 1 (the
        // CommandData default), redo reports 2 and undo reports 1.
        resizeCmd = new Command() {
            @Override
            public final void execute(final aMain main, final CommandData data, final int count) {
                if (count < 0) {
                    FaceEditor.scaleItems(data.scale, data.selection, Scene.instance, data.amount);
                    data.origin.onValueChanged(new Scalar(data.scale));
                } else {
                    FaceEditor.scaleItems(data.amount, data.selection, Scene.instance, data.scale);
                    data.origin.onValueChanged(new Scalar(data.amount));
                }
                aMain.applyScene(Scene.instance);
            }
        };
    }
    /**
     * These are initialized after the static block, in textual order; the block does not use them.
     * pushFaceSetCommand compares its command argument against swapFaceSetPartCmd and
     * swapVectorsCmd by reference, so those exact instances must be passed.
     */
    public static SwapVertexCoordsCommand swapVertexCoordsCmd = new SwapVertexCoordsCommand();
    public static SwapPositionsCommand swapPositionsCmd = new SwapPositionsCommand();
    public static ReplaceFaceAddCommand replaceFaceAddCmd = new ReplaceFaceAddCommand();
    public static ReplaceFaceRemoveCommand replaceFaceRemoveCmd = new ReplaceFaceRemoveCommand();
    public static SwapFaceSetPartCommand swapFaceSetPartCmd = new SwapFaceSetPartCommand();
    public static ReplaceFaceSetCommand replaceStrandsCmd = new ReplaceFaceSetCommand();
    public static SwapVectorsCommand swapVectorsCmd = new SwapVectorsCommand();
    /**
     * Counts every push for the life of the process; clearHistory does not reset it.
     */
    public static int pushCount;
    /**
     * The oldest entry is at index 0; entries after currentIndex are candidates for redo.
     */
    public final ArrayList<CommandData> history;
    public static UndoManager instance;

    /**
     * Resets both the list and the index, so the next push lands at index 0.
     */
    public static void clearHistory() {
        instance().history.clear();
        currentIndex = -1;
    }

    public UndoManager() {
        super();
        this.history = new ArrayList<CommandData>();
    }

    /**
     * The index advances only after execute returns. If the command throws, the exception is
     * logged, currentIndex stays where it was and the camera is not swapped. Scene.lastTime is
     * updated even when there is nothing to redo.
     */
    public static synchronized void redo(aMain main) {
        try {
            final Scene instance = Scene.instance;
            if (instance != null) {
                instance.lastTime = System.currentTimeMillis();
            }
            final CommandData command = getCommand(main, currentIndex + 1);
            if (command == null) {
                return;
            }
            command.redoAction.execute(main, command, 1);
            ++currentIndex;
            applyCommandState(main, command, 1);
            FaceNormalRenderer.prepareLines(Scene.instance);
        } catch (final Exception ex) {
            Log.e("MY_ERROR_RENDER", "RunRedo " + ex.toString());
        }
    }

    /**
     * Runs the entry at currentIndex with count -1 and then steps back, so a following redo
     * replays that same entry.
     */
    public static synchronized void undo(aMain main) {
        try {
            final Scene instance = Scene.instance;
            if (instance != null) {
                instance.lastTime = System.currentTimeMillis();
            }
            final CommandData command = getCommand(main, currentIndex);
            if (command == null) {
                return;
            }
            command.undoAction.execute(main, command, -1);
            --currentIndex;
            applyCommandState(main, command, -1);
            FaceNormalRenderer.prepareLines(Scene.instance);
        } catch (final Exception ex) {
            Log.e("MY_ERROR_RENDER", "RunUndo " + ex.toString());
        }
    }

    /**
     * Undo and redo use the same command, which reads the count to choose a direction. The
     * returned record is already in history, so callers such as pushTransform can still add fields
     * to it.
     */
    public static synchronized CommandData createTransformCommand(final Scene scene, final SceneObject transform, final Command command, final int axis, final float amount, final ArrayList<Vertex> polygons, final ArrayList<SceneObject> transforms, final int historyId) {
        final CommandData commandData = new CommandData();
        commandData.historyId = historyId;
        commandData.snapshot = Style.copy(RenderState.cameraTransform);
        commandData.transform = transform;
        // Cloned so that later edits to transform.position do not change the captured start value.
        commandData.originalTransform = commandData.transform.position.clone();
        commandData.transforms = transforms;
        commandData.polygons = polygons;
        commandData.axis = axis;
        commandData.amount = amount;
        commandData.undoAction = command;
        commandData.redoAction = command;
        pushCommand(commandData, scene);
        return commandData;
    }

    /**
     * Empty lists are ignored, so a no-op does not create a history entry.
     */
    public static synchronized void pushRemoveObjects(final Scene scene, final Command command, final ArrayList detachedItems) {
        if (detachedItems.size() == 0) {
            return;
        }
        final CommandData commandData = new CommandData();
        commandData.snapshot = Style.copy(RenderState.cameraTransform);
        commandData.detachedItems = detachedItems;
        commandData.undoAction = command;
        commandData.redoAction = command;
        pushCommand(commandData, scene);
    }

    public static synchronized void pushObjectsCommand(final Scene scene, final Command command, final ArrayList attachedItems, final ArrayList detachedItems) {
        // Either list may be null, but a list that is present and empty aborts the push.
        if (attachedItems != null && attachedItems.size() == 0) {
            return;
        }
        if (detachedItems != null && detachedItems.size() == 0) {
            return;
        }
        final CommandData commandData = new CommandData();
        commandData.snapshot = Style.copy(RenderState.cameraTransform);
        commandData.attachedItems = attachedItems;
        commandData.detachedItems = detachedItems;
        commandData.undoAction = command;
        commandData.redoAction = command;
        pushCommand(commandData, scene);
    }

    /**
     * No camera snapshot is stored, so applyCommandState returns early for these entries and the
     * camera is left alone on undo and redo.
     */
    public static synchronized void pushFaceCommand(final Scene scene, final Command command, final Command redoAction, final ArrayList<Face> faces, final Runnable afterAction) {
        final CommandData commandData = new CommandData();
        commandData.faces = faces;
        commandData.undoAction = command;
        commandData.redoAction = redoAction;
        commandData.afterAction = afterAction;
        pushCommand(commandData, scene);
    }

    /**
     * Records a face-set replacement that replaceFaceSetCmd runs in both directions; like
     * pushFaceCommand, it stores no camera snapshot.
     */
    public static synchronized void pushReplaceFaces(final Scene scene, final ArrayList faces, final ArrayList replacedFaces, final Runnable afterAction) {
        final Command replaceFaceSetCmd = UndoManager.replaceFaceSetCmd;
        final CommandData commandData = new CommandData();
        commandData.faces = faces;
        commandData.replacedFaces = replacedFaces;
        commandData.undoAction = replaceFaceSetCmd;
        commandData.redoAction = replaceFaceSetCmd;
        commandData.afterAction = afterAction;
        pushCommand(commandData, scene);
    }

    /**
     * Pushes a scale entry driven by replaceFacesCmd. savedMatrix is cloned so that later writes
     * by the caller do not change the stored matrix.
     */
    public static synchronized void pushTransform(final Scene scene, final SceneObject sceneObject, final int axis, final float amount, final ArrayList polygons, final ArrayList transforms, final float[] savedMatrix, final int historyId, final boolean recalculate) {
        final CommandData command = createTransformCommand(scene, sceneObject, UndoManager.replaceFacesCmd, axis, amount, polygons, transforms, historyId);
        command.savedMatrix = savedMatrix.clone();
        command.recalculate = recalculate;
    }

    /**
     * sceneObject is the object added on redo and removed on undo, and list holds the objects
     * taken out in its place.
     */
    public static synchronized void pushRestructure(final Scene scene, final SceneObject2 sceneObject, final ArrayList list, final ArrayList attachedItems) {
        final Command restructureObjectsCmd = UndoManager.restructureObjectsCmd;
        if (attachedItems.size() == 0) {
            return;
        }
        final CommandData commandData = new CommandData();
        commandData.snapshot = Style.copy(RenderState.cameraTransform);
        commandData.sceneObject = sceneObject;
        commandData.objectList = list;
        commandData.attachedItems = attachedItems;
        commandData.undoAction = restructureObjectsCmd;
        commandData.redoAction = restructureObjectsCmd;
        pushCommand(commandData, scene);
    }

    /**
     * The face is the rope editor's selected strand at push time. For swapFaceSetPartCmd, the
     * saved parts are a copy of that strand's node list. For swapVectorsCmd, a non-empty
     * transferItems is required. Any other command needs a selected strand. Only after these
     * checks are the snapshot and commands set and the record pushed.
     */
    public static void pushFaceSetCommand(final Scene scene, final BaseTouchHandler mesh, final RopeEditor faceSet, final Command command, final ArrayList<Anchor> transferItems, final Runnable afterAction) {
        if (mesh == null) {
            return;
        }
        if (faceSet == null) {
            return;
        }
        final CommandData commandData = new CommandData();
        commandData.mesh = mesh;
        commandData.faceSet = faceSet;
        commandData.face = faceSet.selectedStrand;
        commandData.afterAction = afterAction;
        if (command == UndoManager.swapFaceSetPartCmd) {
            // A new list is made, so later changes to the strand's own list leave the saved copy
            // intact; the node objects themselves are still shared.
            commandData.savedParts = new ArrayList<>(faceSet.selectedStrand.nodes);
        } else if (command == UndoManager.swapVectorsCmd) {
            commandData.transferItems = transferItems;
            if (transferItems == null || transferItems.size() == 0) {
                return;
            }
        } else if (commandData.face == null) {
            return;
        }
        commandData.snapshot = Style.copy(RenderState.cameraTransform);
        commandData.undoAction = command;
        commandData.redoAction = command;
        pushCommand(commandData, scene);
    }

    /**
     * Before pushing, captures the lights of objects whose nameIndex is 3 and every shared model
     * state whose bodies list contains one of the objects. An object held by two states yields two
     * pairs. The remove and restore commands use these lists to detach and reattach.
     */
    public static synchronized void pushRemoveObjectsCommand(final Command undoAction, final Command redoAction, final Scene scene, final ArrayList<SceneObject2> objectList, final Runnable afterAction, final Runnable afterUndo) {
        final CommandData commandData = new CommandData();
        commandData.snapshot = Style.copy(RenderState.cameraTransform);
        commandData.objectList = objectList;
        commandData.undoAction = undoAction;
        commandData.redoAction = redoAction;
        commandData.afterAction = afterAction;
        commandData.afterUndo = afterUndo;
        final ArrayList<Light> links = new ArrayList<Light>();
        for (final SceneObject2 sceneObject2 : objectList) {
            if (sceneObject2.nameIndex == 3) {
                links.add(sceneObject2.light);
            }
        }
        commandData.links = links;
        final ArrayList<ActorPair> linkPairs = new ArrayList<ActorPair>();
        for (final SceneObject2 sceneObject3 : objectList) {
            for (final ModelState modelState : scene.sharedObjects) {
                if (!modelState.bodies.contains(sceneObject3)) {
                    continue;
                }
                linkPairs.add(new ActorPair(modelState, sceneObject3));
            }
        }
        commandData.linkPairs = linkPairs;
        scene.rebuildSelection();
        pushCommand(commandData, scene);
    }

    /**
     * amount and scale are the two values resizeCmd alternates between, translateCmd uses only
     * amount, and origin receives the value resizeCmd applies.
     */
    public static void pushMoveCommand(final Scene scene, final Command command, final ArrayList<MeshData> selection, final float amount, final float scale, final ValueCallback origin) {
        final CommandData commandData = new CommandData();
        commandData.snapshot = Style.copy(RenderState.cameraTransform);
        commandData.selection = selection;
        commandData.undoAction = command;
        commandData.redoAction = command;
        commandData.amount = amount;
        commandData.scale = scale;
        commandData.origin = origin;
        pushCommand(commandData, scene);
    }

    /**
     * Switches the screen back to the edit state when the current edit mode counts at least one
     * item, holding the renderer's lock during the switch; otherwise the renderer shows its error
     * and resets.
     */
    public static void refreshEditor(final aMain main) {
        if (EditMode.currentMode.countItems(main) > 0) {
            final ModelScreen renderer = main.renderer;
            synchronized (renderer) {
                renderer.switchState(renderer.editScreenState);
            }
        } else {
            main.renderer.showErrorAndReset();
        }
    }

    /**
     * Appends the record after discarding the entries beyond currentIndex, then points
     * currentIndex at the new last entry.
     */
    public static void addToHistory(final CommandData commandData, final Scene scene) {
        final UndoManager instance = instance();
        if (scene != null) {
            scene.lastTime = System.currentTimeMillis();
        }
        // Drop the redo entries that follow the current position
        if (UndoManager.currentIndex < instance.history.size() - 1) {
            // Removes from the end downward so the remaining indexes stay valid during the loop.
            // Example: with size 5 and currentIndex 2, indexes 4 and 3 are removed.
            for (int index = instance.history.size() - 1; index > UndoManager.currentIndex; --index) {
                instance.history.remove(index);
            }
        }
        instance.history.add(commandData);
        // currentIndex still holds its value from before this push, so trimming starts only once
        // that index is 16. At that point an 18th entry is added and index 0 is dropped, leaving
        // 17 entries and currentIndex 16, so history stays at 17 entries at most.
        if (UndoManager.currentIndex > 15) {
            instance.history.remove(0);
        }
        UndoManager.currentIndex = instance.history.size() - 1;
    }

    /**
     * Every push helper ends here; pushCount rises even when the entry later falls off the front
     * of the history.
     */
    public static void pushCommand(final CommandData commandData, final Scene scene) {
        ++UndoManager.pushCount;
        addToHistory(commandData, scene);
    }

    /**
     * The checks run in order: an empty history, a negative index (nothing to undo) and an index
     * at or past the end (nothing to redo). Each shows its own message and yields null.
     */
    public static CommandData getCommand(final aMain main, final int index) {
        final UndoManager instance = instance();
        if (instance.history.size() == 0) {
            GeometryUtils.showResourceOnUi(main, R.string.end_of_history);
            return null;
        }
        if (index < 0) {
            GeometryUtils.showResourceOnUi(main, R.string.end_of_history_undo);
            return null;
        }
        if (index + 1 > instance.history.size()) {
            GeometryUtils.showResourceOnUi(main, R.string.end_of_history_redo);
            return null;
        }
        CommandData list = null;
        // If get throws, its message is logged and null is returned, which undo and redo treat as
        // nothing to do.
        try {
            list = instance.history.get(index);
        } catch (final Exception ex) {
            Log.e("MY_ERROR_RENDER", ex.getMessage());
            GeometryUtils.logError(ex.getMessage());
        }
        return list;
    }

    /**
     * Created on first use under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized UndoManager instance() {
        if (UndoManager.instance == null) {
            UndoManager.instance = new UndoManager();
        }
        return UndoManager.instance;
    }

    // Swaps the stored camera snapshot with the current camera transform
    public static void applyCommandState(final aMain main, final CommandData commandData, final int direction) {
        // Any failed guard leaves the stored snapshot untouched.
        if (RenderState.renderSuspended) {
            return;
        }
        final Style snapshot = commandData.snapshot;
        if (snapshot == null) {
            return;
        }
        if (main == null) {
            return;
        }
        if (main.glView == null) {
            return;
        }
        if (main.glView.renderer == null) {
            return;
        }
        final Style cameraTransform = RenderState.cameraTransform;
        if (cameraTransform == null) {
            return;
        }
        // Both branches end the same way: the record keeps a copy of the camera as it is now, and
        // previousTransform receives the snapshot stored before. Alternating undo and redo
        // therefore keeps swapping the two.
        if (direction < 0) {
            final Style copy = Style.copy(cameraTransform);
            RenderState.previousTransform = commandData.snapshot;
            commandData.snapshot = copy;
        } else {
            commandData.snapshot = Style.copy(cameraTransform);
            RenderState.previousTransform = snapshot;
        }
        RenderState.transformChanged = true;
    }

    /**
     * One history entry. Each command reads only the fields its push helper filled, and swap-style
     * commands overwrite their fields with the values they displaced.
     */
    public static final class CommandData {
        public ArrayList<Vertex> polygons;
        public ArrayList<SceneObject> transforms;
        public ArrayList<TaskCallback> attachments;
        public SceneObject transform;
        /**
         * Camera copy taken at push time and swapped by applyCommandState.
         */
        public Style snapshot;
        /**
         * Start position of transform, restored before each replay of the transform commands.
         */
        public float[] originalTransform;
        public int axis;
        public float amount;
        public float scale;
        public ArrayList<SceneObject2> objectList;
        public ArrayList<Anchor> attachedItems;
        public ArrayList<Anchor> detachedItems;
        public ArrayList<Face> faces;
        public ArrayList<Face> replacedFaces;
        /**
         * afterAction is the follow-up run by many commands; afterUndo is read only by
         * RestoreObjectsCommand.
         */
        public Runnable afterAction;
        public Runnable afterUndo;
        public SceneObject2 sceneObject;
        public boolean recalculate;
        /**
         * Lights of the removed objects and the model-state/body pairs that held them, filled by
         * pushRemoveObjectsCommand.
         */
        public ArrayList<Light> links;
        public ArrayList<ActorPair> linkPairs;
        public ArrayList<SceneObject2> addedObjects;
        public ArrayList<SceneObject2> removedObjects;
        public ArrayList<MeshData> selection;
        public Command undoAction;
        public Command redoAction;
        public ArrayList<Anchor> transferItems;
        public ArrayList<RopeEditor.Node> savedParts;
        public RopeEditor.Strand face;
        public RopeEditor.Strand oldFace;
        public RopeEditor.Strand newFace;
        public RopeEditor.Strand thirdFace;
        /**
         * Compared with the open editor's instanceId in refreshView. Only createTransformCommand
         * sets it; otherwise it stays 0.
         */
        public int historyId;
        public ValueCallback origin;
        public BaseTouchHandler mesh;
        public RopeEditor faceSet;
        public MeshEditor targetMesh;
        public float[] savedMatrix;

        public CommandData() {
            super();
            // scale starts at 1.0 instead of the default 0 for floats.
            this.scale = 1.0f;
        }
    }

    /**
     * Base of every command; execute receives a count of +1 for redo and -1 for undo.
     */
    public static class Command {
        /**
         * Closes the open editor and re-enters edit mode only when that editor belongs to a
         * different history id than the record.
         */
        public final void refreshView(final aMain main, final CommandData commandData) {
            final ModelScreen renderer = main.renderer;
            if (renderer != null) {
                final MeshEditor currentRenderer = renderer.currentRenderer;
                if (currentRenderer != null && currentRenderer.instanceId != commandData.historyId) {
                    renderer.closeRenderer(false);
                    refreshEditor(main);
                }
            }
        }

        public void execute(final aMain main, final CommandData data, final int count) {
            // throw null raises a NullPointerException, so a subclass that does not override
            // execute fails on its first replay, and undo or redo logs the exception.
            throw null;
        }
    }
}
