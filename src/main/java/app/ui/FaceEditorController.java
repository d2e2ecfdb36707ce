/*
 * Runs an editing screen for one scene object's faces. It offers three touch tools that share
 * three pointer slots, plus a tree mode, a pipette mode and a triangle split. onEnter, onDestroy
 * and endDrag pass pointer positions to whichever handler setActiveTool chose. A touch-down whose
 * ModelScreen mode is 0 or 1 and whose subMode falls in one of three pairs claims a slot; later
 * moves dispatch background tasks, and release records an undo step. show() inflates the overlay,
 * saves the app renderer's active task and pick mode and installs a fallback draw task, and hide()
 * restores both, so the two calls must be paired. Colour and highlight values are written straight
 * into each material's float vertex buffer at each vertex's bufferOffset.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.Anchor;
import app.files.FaceSnapper;
import app.files.SoundManager;
import app.files.Triangle;
import app.geometry.GeometryUtils;
import app.geometry.SelectUnitToastRunnable;
import app.geometry.Vec3;
import app.mesh.MeshBuffers;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import app.path.Bone;
import app.render.EmptyRunnable;
import app.scene.ActorUnit;
import app.scene.Face;
import app.scene.ObjectGroup;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.ValueHolder;
import app.scene.Vertex;
import app.tasks.EditMode;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.SelectionNormalsTask;
import app.tasks.UndoManager;
import graphics.render.Renderer;
import tasks.NoopTask;
import app.mesh3.SceneRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class FaceEditorController extends BaseEditor {
    /**
     * Static, so the last chosen tool carries over to later editor instances, and show() reapplies
     * it through setActiveTool. The value 2 (the colour handler) also switches the flag passed to
     * selectFaceById and turns on face-line drawing in the fallback draw task.
     */
    public static int selectedTool;
    /**
     * Holds tasks.SceneRenderer.pickMode as it was before show() forced it to 1; hide() writes it
     * back.
     */
    public int savedSceneMode;
    /**
     * The app renderer's activeTask, taken aside by show() while the fallback task draws and
     * handed back by hide().
     */
    public Renderer savedListener;
    public View rootView = null;
    public volatile float[] highlightColor = new float[3];
    /**
     * While true, onSelect routes taps to SceneTreeSelector and the tree handler dispatches no
     * strokes; pauseScene leaves this mode before anything else.
     */
    public boolean treeMode = false;
    /**
     * While true and treeMode is false, onSelect sends taps to CameraAlignCallback; pauseScene
     * clears it before closing any panel.
     */
    public boolean pipetteMode = false;
    /**
     * Each slot stores the pointer id that claimed it on touch-down and -1 once released;
     * hasActiveTouch treats any id above -1 as a drag in progress. Which control claims which slot
     * depends on the handler, e.g. subMode 3 or 4 takes slot A in every tool.
     */
    public TouchPoint touchSlotA = new TouchPoint();
    public TouchPoint touchSlotB = new TouchPoint();
    public TouchPoint touchSlotC = new TouchPoint();
    public SceneEventHandler moveHandler;
    public SceneEventHandler treeHandler;
    public SceneEventHandler colorHandler;
    /**
     * The handler that onEnter, onDestroy and endDrag forward to. It starts as moveHandler,
     * setActiveTool swaps it, and the fallback draw task compares it with treeHandler to decide
     * whether to draw highlight lines.
     */
    public SceneEventHandler activeHandler;
    public volatile boolean initialized = true;
    /**
     * A one-element array so the counter can be passed by reference. The move handler increments
     * it on each release that records anchors and gives the new value to its refresh thread;
     * hide() passes both the array and its current value to Vertex.applyObjects.
     */
    public volatile int[] generation = new int[]{0};
    /**
     * One-entry cache for findFace: the last requested pick id and the face it resolved to, which
     * may be null. An id of -1 or less makes setActiveTool search the object for a selected face
     * instead.
     */
    public int cachedFaceId = -1;
    public Face cachedFace = null;
    /**
     * Inverses of the view (model-view) and perspective matrices, refreshed by show() and
     * onDestroy(); unprojectToFace reads them.
     */
    public float[] invView = new float[16];
    public float[] invProjection = new float[16];
    /**
     * The object being edited; the handlers, show(), hide() and setActiveTool all walk its faces.
     */
    public final SceneObject2 scene;
    public final ModelScreen app;

    @Override
    public final void onBackPressed() {
        // Re-applies highlight values so that only this editor's object shows its face colours and
        // every other object's highlight floats are zeroed; it does not leave the editor.
        updateTreeHighlight(Scene.instance, this.scene);
    }

    public final void setPipetteMode(boolean enable) {
        // Turning the mode on always hides the colour panel and top bar and sets the pipette
        // border, even when it is already on. Turning it off acts only while the mode is on, so
        // repeated disables do nothing.
        if (enable) {
            this.rootView.findViewById(R.id.layoutSFColor).setVisibility(View.INVISIBLE);
            this.rootView.findViewById(R.id.layoutMain).setBackgroundResource(R.drawable.border_color_tone_pipette_on);
            this.rootView.findViewById(R.id.layoutTop).setVisibility(View.INVISIBLE);
            this.pipetteMode = true;
            this.app.main.setViewVisible(33, false);
        } else if (this.pipetteMode) {
            this.pipetteMode = false;
            this.rootView.findViewById(R.id.layoutMain).setBackgroundColor(Color.parseColor("#00000000"));
            this.rootView.findViewById(R.id.layoutTop).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.layoutSFColor).setVisibility(View.VISIBLE);
            this.app.main.setViewVisible(33, true);
        }

    }

    /**
     * Passes the screen point to the host's runInBackground wrapped in an EditSelectionTask.
     * isDown is true when called from a handler's onTouchDown and false when called from
     * onTouchMove.
     */
    public static void dispatchTouch(FaceEditorController editor, int x, int y, boolean isDown) {
        editor.host.runInBackground(x, y, new EditSelectionTask(editor, x, y, isDown));
    }

    public FaceEditorController(ModelScreen app, SceneObject2 scene) {
        // All three handlers are built before scene is assigned. They read
        // FaceEditorController.this.scene only when a touch arrives, so the later assignment is
        // seen.
        super(app);
        this.app = app;
        // Move tool. A touch-down on subMode 3/4 or 5/6 selects liftTool, with a positive or a
        // negative snapDistance respectively. A touch-down on subMode 1/2 selects alignTool, with
        // origin set to Vec3.ZERO3.
        this.moveHandler = new RefreshCallback() {
            @Override
            public final boolean onTouchDown(int x, int y) {
                int mode = ModelScreen.mode;
                // The mode test repeats because each block checks a different subMode pair. The
                // first matching pair claims its slot with the pointer id in
                // ModelScreen.savedTarget and returns true, which makes onEnter skip
                // super.onEnter.
                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 4 || subMode == 3) {
                        touchSlotA.id = ModelScreen.savedTarget;
                        SceneRenderer.instance.snapDistance = Math.abs(SceneRenderer.instance.snapDistance);
                        SceneRenderer.instance.tool = SceneRenderer.instance.liftTool;
                        return true;
                    }
                }

                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 6 || subMode == 5) {
                        touchSlotB.id = ModelScreen.savedTarget;
                        // Slot B forces snapDistance negative while slots A and C force it
                        // positive, whatever its current sign: 0.5 becomes -0.5 and -0.5 stays
                        // -0.5.
                        SceneRenderer.instance.snapDistance = -Math.abs(SceneRenderer.instance.snapDistance);
                        SceneRenderer.instance.tool = SceneRenderer.instance.liftTool;
                        return true;
                    }
                }

                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 2 || subMode == 1) {
                        touchSlotC.id = ModelScreen.savedTarget;
                        SceneRenderer.instance.snapDistance = Math.abs(SceneRenderer.instance.snapDistance);
                        SceneRenderer.instance.tool = SceneRenderer.instance.alignTool;
                        SceneRenderer.instance.origin = Vec3.ZERO3;
                        return true;
                    }
                }

                // No control was hit, but a slot is already held by another pointer. The point
                // goes to the selection task as a stroke start, and false is still returned, so
                // onEnter also runs super.onEnter.
                if (FaceEditorController.this.hasActiveTouch()) {
                    dispatchTouch(FaceEditorController.this, x, y, true);
                }

                return false;
            }

            @Override
            public final void onTouchMove(int x, int y) {
                // Moves are driven by the second pointer and do nothing unless
                // ModelScreen.secondTouch holds an id. After each dispatch, its current position
                // is copied into lastX and lastY.
                TouchPoint pointer = ModelScreen.secondTouch;
                if (pointer.id > -1) {
                    dispatchTouch(FaceEditorController.this, x, y, false);
                    pointer.lastX = pointer.x;
                    pointer.lastY = pointer.y;
                }

            }

            @Override
            public final void onTouchUp() {
                // Only the first slot, checked in the order A, B, C, whose id equals the released
                // pointer is cleared. A release by any other pointer leaves the slots and the
                // anchors untouched.
                boolean released;
                TouchPoint slot = touchSlotA;
                int target = ModelScreen.savedTarget;
                if (slot.id == target) {
                    slot.id = -1;
                    released = true;
                } else {
                    slot = touchSlotB;
                    if (slot.id == target) {
                        slot.id = -1;
                        released = true;
                    } else {
                        slot = touchSlotC;
                        if (slot.id != target) {
                            released = false;
                        } else {
                            slot.id = -1;
                            released = true;
                        }
                    }
                }

                if (released) {

                    // Gathers every non-empty anchor that the stroke left on this object's
                    // vertices and resets each one to Anchor.EMPTY. The next stroke then starts
                    // clean, and the same anchor is never recorded by two releases.
                    ArrayList vertices = new ArrayList();
                    Iterator faceIterator = FaceEditorController.this.scene.faces.iterator();
                    while(faceIterator.hasNext()) {
                        Iterator dotIterator = ((Face)faceIterator.next()).dots.iterator();

                        while(dotIterator.hasNext()) {
                            Vertex dot = (Vertex)dotIterator.next();
                            if (!(dot.anchor == Anchor.EMPTY)) {
                                vertices.add(dot.anchor);
                                dot.anchor = Anchor.EMPTY;
                            }
                        }
                    }

                    // One undo entry per release covers every changed vertex, and nothing is
                    // pushed when the stroke changed none. generation is incremented first, so the
                    // DelayedRefreshRunnable gets a value that any later release will move past.
                    if (vertices.size() > 0) {
                        UndoManager.pushRemoveObjects(Scene.instance, UndoManager.swapVertexCoordsCmd, vertices);
                        int currentGeneration = ++generation[0];
                        (new Thread(new DelayedRefreshRunnable(this, currentGeneration))).start();
                    }
                }

            }
        };
        // Tree tool. subMode 3/4 claims slot A, which later dispatches TreeInstallTask; subMode
        // 5/6 claims slot B, which dispatches TreeRemover. There is no branch for 1/2, so those
        // touches fall through to the stroke code.
        this.treeHandler = new SceneEventHandler() {
            @Override
            public final boolean onTouchDown(int x, int y) {
                int mode = ModelScreen.mode;
                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 4 || subMode == 3) {
                        touchSlotA.id = ModelScreen.savedTarget;
                        SceneRenderer.instance.snapDistance = Math.abs(SceneRenderer.instance.snapDistance);
                        SceneRenderer.instance.tool = SceneRenderer.instance.liftTool;
                        return true;
                    }
                }

                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 6 || subMode == 5) {
                        touchSlotB.id = ModelScreen.savedTarget;
                        SceneRenderer.instance.snapDistance = -Math.abs(SceneRenderer.instance.snapDistance);
                        SceneRenderer.instance.tool = SceneRenderer.instance.liftTool;
                        // Before removal starts, the back-reference lists are rebuilt from
                        // scratch. Each ActorUnit's sources and each ObjectGroup's members are
                        // emptied, then refilled from every object's renderer and group fields, so
                        // they match scene.objects exactly.
                        Scene scene = Scene.instance;
                        SceneObject sceneObject = FaceEditorController.this.scene;
                        Iterator<ActorUnit> iterator = scene.pointLinks.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().sources = new ArrayList<>();
                        }
                        Iterator<ObjectGroup> iterator2 = scene.links.iterator();
                        while (iterator2.hasNext()) {
                            iterator2.next().members = new ArrayList<>();
                        }
                        for (SceneObject2 next:scene.objects)
                        {
                            if (next.renderer!=null){
                                next.renderer.sources.add(next);
                            }
                            if (next.group!=null){
                                next.group.members.add(next);
                            }
                        }
                        // Each object other than the edited one, and not tied to it through
                        // renderer or group, is made visible again and gets fresh bounds in its
                        // matrix field. For example, 10 objects with 2 of them referencing the
                        // edited one as renderer log a count of 7.
                        int count=0;
                        for (SceneObject2 next:scene.objects)
                        {
                            if (next!=sceneObject){
                                if (next.renderer!=sceneObject){
                                    if (next.group!=sceneObject){
                                        count++;
                                        next.hidden = false;
                                        next.matrix = next.getBounds(scene);
                                    }
                                }
                            }
                        }
                        Log.i("TAG", "CreateArrayRemoveTrees: "+count+" from "+scene.objects.size());
                        return true;
                    }
                }

                // Strokes start only while a slot is held and tree mode is off. A missing brush
                // scene logs the pleaseSelectUnitfirst message and posts the toast only if the
                // activity is not finishing; the dispatch below still runs.
                if (FaceEditorController.this.hasActiveTouch() && !treeMode) {
                    if (SceneRenderer.instance.scene==null){
                        aMain main =FaceEditorController.this.app.main;
                        GeometryUtils.logError(main.getResources().getString(R.string.pleaseSelectUnitfirst));
                        if (!main.isFinishing()) {
                            main.runOnUiThread((new SelectUnitToastRunnable(main)));
                        }
                    }
                    // Slot A takes precedence, so when both slots are held only TreeInstallTask is
                    // dispatched.
                    if (touchSlotA.id > -1) {

                        FaceEditorController.this.app.dispatchTouchTask(x, y, new TreeInstallTask(FaceEditorController.this, x, y, true));
                    } else if (touchSlotB.id > -1) {
                        FaceEditorController.this.app.dispatchTouchTask(x, y, new TreeRemover(FaceEditorController.this, x, y));
                    }
                }

                return false;
            }

            @Override
            public final void onTouchMove(int x, int y) {
                // Same gating as onTouchDown, except that TreeInstallTask receives false here
                // where onTouchDown passed true.
                if (FaceEditorController.this.hasActiveTouch() && !treeMode) {
                    TouchPoint pointer = ModelScreen.secondTouch;
                    if (pointer.id > -1) {
                        if (touchSlotA.id > -1) {

                            FaceEditorController.this.app.dispatchTouchTask(x, y, new TreeInstallTask(FaceEditorController.this, x, y, false));
                        } else if (touchSlotB.id > -1) {
                            FaceEditorController.this.app.dispatchTouchTask(x, y, new TreeRemover(FaceEditorController.this, x, y));
                        }

                        pointer.lastX = pointer.x;
                        pointer.lastY = pointer.y;
                    }
                }

            }

            @Override
            public final void onTouchUp() {
                // Releasing slot A commits the brush. For each stored offset, the brush scene's
                // objects are duplicated into the project scene and shifted, so 3 offsets with 2
                // brush objects add 6 objects and log a count of 3.
                TouchPoint slot = touchSlotA;
                int target = ModelScreen.savedTarget;
                int count = 0;
                if (slot.id == target) {
                    slot.id = -1;
                    SceneRenderer brush = SceneRenderer.instance;
                    aMain main = FaceEditorController.this.app.main;
                    Scene projectScene = Scene.instance;
                    try {
                        Scene saveScene = brush.scene;
                        if (saveScene != null && saveScene.objects.size() != 0) {
                            ArrayList<float[]> offsets = brush.offsets;
                            if (offsets != null && offsets.size() != 0) {
                                ArrayList resulObject = new ArrayList();
                                ArrayList resulVertex = new ArrayList();
                                for (float[] nextOffset : brush.offsets) {
                                    ArrayList<SceneObject2> objects = new ArrayList<>();
                                    ArrayList<Vertex> duplicatedVertices = new ArrayList<>();
                                    Scene sourceScene = brush.scene;
                                    MeshEditOps.duplicateElements(sourceScene, projectScene, sourceScene.objects, objects, duplicatedVertices);
                                    Iterator<SceneObject2> objectIterator = objects.iterator();
                                    while (objectIterator.hasNext()) {
                                        for (Face next : objectIterator.next().faces) {
                                            // Each duplicated face's context is replaced by that
                                            // context's root.
                                            next.context = next.context.root;
                                        }
                                    }
                                    // The same offset is applied three times: to the duplicated
                                    // vertices, to the unique vertices collected from the new
                                    // objects, and to the objects themselves.
                                    Vertex.applyOffset(duplicatedVertices, nextOffset);
                                    Vertex.applyOffset(SceneObject.collectUnique(objects), nextOffset);
                                    Vertex.applyOffset(objects, nextOffset);
                                    resulVertex.addAll(duplicatedVertices);
                                    resulObject.addAll(objects);
                                    count++;
                                }
                                Log.i("TAG", "imlementToScene: "+count+" "+ projectScene.toString());
                                // Selection, id renumbering and buffer rebuilding run once over
                                // the whole result list. offsets is then replaced with an empty
                                // list, so the next release does not place the same batch again.
                                MeshEditOps.startSelectionJob(projectScene, resulObject);
                                projectScene.updateIds();
                                MeshEditOps.rebuildBuffers(projectScene, resulObject);
                                brush.offsets = new ArrayList<>();
                                // One undo entry covers every object placed in this release. The
                                // command pair is passed in the reverse order of the slot B
                                // removal below.
                                UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd, Scene.instance, resulObject, NoopTask.INSTANCE, null);
                            }
                        } else {
                            // Shown when the brush scene is null or empty; when offsets is empty
                            // nothing happens and no message appears.
                            GeometryUtils.showResourceOnUi(main, R.string.pleaseSelectUnitfirst);
                        }
                    } catch (Exception exception) {
                        // Any exception during placement ends up here. fillInStackTrace only
                        // refreshes its trace, so nothing is logged or rethrown, and objects added
                        // before the failure remain.
                        exception.fillInStackTrace();
                    }
                } else {
                    slot = touchSlotB;
                    if (slot.id == target) {
                        slot.id = -1;
                        Scene projectScene= Scene.instance;
                        final ArrayList<SceneObject2> changedObjects = new ArrayList<>();
                        ArrayList<SceneObject2> objects = projectScene.objects;
                        // Iterating from the end keeps the indices of unvisited entries valid
                        // while objects are removed. Objects still flagged hidden at release are
                        // dropped from the scene and collected into one undo entry, which is
                        // pushed even when the list is empty.
                        for (int i=objects.size()-1;i>=0;i--){
                            SceneObject2 next = objects.get(i);
                            if (next.hidden) {
                                count++;
                                Log.i("TAG", "FixRemoveTree: "+next);

                                projectScene.objects.remove(next);

                                changedObjects.add(next);
                            }
                        }
                        Log.i("TAG", "FixRemoveTree Total: "+count+"objs");
                        UndoManager.pushRemoveObjectsCommand(UndoManager.restoreObjectsCmd, UndoManager.removeObjectsCmd, Scene.instance, changedObjects, NoopTask.INSTANCE, null);

                    }
                }

            }
        };
        // Colour tool. Each subMode pair is bound to a brush colour and the swatch button that
        // shows it: 1/2 to colorA and btn_imageColor3, and 3/4 to colorB and btn_imageColor2, both
        // with pullTool; 5/6 uses dragTool with colorC and btn_imageColor1.
        this.colorHandler = new SceneEventHandler() {
            @Override
            public final boolean onTouchDown(int x, int y) {
                int mode = ModelScreen.mode;
                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 2 || subMode == 1) {
                        touchSlotC.id = ModelScreen.savedTarget;
                        SceneRenderer.instance.tool = SceneRenderer.instance.pullTool;
                        SceneRenderer.instance.pullDir = SceneRenderer.instance.colorA;
                        SceneRenderer.instance.button = (ImageButton)FaceEditorController.this.rootView.findViewById(R.id.btn_imageColor3);
                        return true;
                    }
                }

                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 4 || subMode == 3) {
                        touchSlotA.id = ModelScreen.savedTarget;
                        SceneRenderer.instance.tool = SceneRenderer.instance.pullTool;
                        SceneRenderer.instance.pullDir = SceneRenderer.instance.colorB;
                        SceneRenderer.instance.button = (ImageButton)FaceEditorController.this.rootView.findViewById(R.id.btn_imageColor2);
                        return true;
                    }
                }

                if (mode == 0 || mode == 1) {
                    int subMode = ModelScreen.subMode;
                    if (subMode == 6 || subMode == 5) {
                        touchSlotB.id = ModelScreen.savedTarget;
                        SceneRenderer.instance.tool = SceneRenderer.instance.dragTool;
                        SceneRenderer.instance.pullDir = SceneRenderer.instance.colorC;
                        SceneRenderer.instance.button = (ImageButton)FaceEditorController.this.rootView.findViewById(R.id.btn_imageColor1);
                        return true;
                    }
                }

                // As in the move tool, a touch away from the controls while a slot is held starts
                // a selection stroke, and false is returned.
                if (FaceEditorController.this.hasActiveTouch()) {
                    dispatchTouch(FaceEditorController.this, x, y, true);
                }

                return false;
            }

            @Override
            public final void onTouchMove(int x, int y) {
                TouchPoint pointer = ModelScreen.secondTouch;
                if (pointer.id > -1) {
                    dispatchTouch(FaceEditorController.this, x, y, false);
                    pointer.lastX = pointer.x;
                    pointer.lastY = pointer.y;
                }

            }

            @Override
            public final void onTouchUp() {
                // Release mirrors the move tool, except that the undo step uses swapPositionsCmd
                // and no generation bump or refresh thread follows.
                boolean released;
                TouchPoint slot = touchSlotA;
                int target = ModelScreen.savedTarget;
                if (slot.id == target) {
                    slot.id = -1;
                    released = true;
                } else {
                    slot = touchSlotB;
                    if (slot.id == target) {
                        slot.id = -1;
                        released = true;
                    } else {
                        slot = touchSlotC;
                        if (slot.id != target) {
                            released = false;
                        } else {
                            slot.id = -1;
                            released = true;
                        }
                    }
                }

                if (released) {

                    ArrayList vertices = new ArrayList();
                    Iterator faceIterator = FaceEditorController.this.scene.faces.iterator();
                    while(faceIterator.hasNext()) {
                        Iterator dotIterator = ((Face)faceIterator.next()).dots.iterator();

                        while(dotIterator.hasNext()) {
                            Vertex dot = (Vertex)dotIterator.next();
                            if (!(dot.anchor == Anchor.EMPTY)) {
                                vertices.add(dot.anchor);
                                dot.anchor = Anchor.EMPTY;
                            }
                        }
                    }

                    if (vertices.size() > 0) {
                        UndoManager.pushRemoveObjects(Scene.instance, UndoManager.swapPositionsCmd, vertices);
                    }
                }

            }
        };
        // The move tool is active until setActiveTool chooses another.
        this.activeHandler = this.moveHandler;
        this.scene = scene;
        aMain main = app.main;
        // Without an overlay layout, the activity is resumed and pauseScene runs at once. rootView
        // is still null and both modes are off, so pauseScene takes its final branch: auto-save,
        // super.pauseScene, and possibly postVisibility.
        if (main.overlayLayout==null){
            main.onResume();
            pauseScene();
        }
    }

    /**
     * True while any of the three slots is held; for example, ids A=-1, B=-1, C=2 give true.
     */
    public final boolean hasActiveTouch() {
        return touchSlotC.id > -1 || this.touchSlotA.id > -1 || touchSlotB.id > -1;
    }

    /**
     * Recursive flood over faces joined through vertex links. It applies brush.tool to each face's
     * vertices and appends each newly reached face to visited. A face whose mark is already at
     * least mark is skipped, so each pass needs a mark above every earlier one. A vertex whose
     * mark is at least mark ends that face at once: its later vertices get no tool call and no
     * neighbours are followed from it. Neighbours are entered only through linked vertices whose
     * mark equals mark. This method never writes vertex marks, so that value must come from
     * brush.tool.apply or earlier code.
     */
    public final void collectConnectedFaces(Face face, float[] point, SceneRenderer brush, int mark, ArrayList<Face> visited) {
        if (face != null) {
            if (!(face.mark >= mark)) {
                face.mark = mark;
                visited.add(face);
                Iterator dotIterator = face.dots.iterator();

                while(dotIterator.hasNext()) {
                    Vertex dot = (Vertex)dotIterator.next();
                    if (!(dot.mark < mark)) {
                        return;
                    }

                    brush.tool.apply(point, dot, mark);
                }

                dotIterator = face.dots.iterator();

                while(dotIterator.hasNext()) {
                    Iterator linkIterator = ((Vertex)dotIterator.next()).links.iterator();

                    while(linkIterator.hasNext()) {
                        Vertex linked = (Vertex)linkIterator.next();
                        if (linked.mark == mark) {
                            this.collectConnectedFaces(linked.owner, point, brush, mark, visited);
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the cached face when pickId repeats, including a cached null. Any other id is cached
     * first and resolved through selectFaceById only when positive, with the flag set while the
     * colour tool is chosen. For example, pickId 0 caches null under id 0 without a lookup.
     */
    public static Face findFace(FaceEditorController editor, int pickId) {
        Face face;
        if (editor.cachedFaceId == pickId) {
            face = editor.cachedFace;
        } else {
            editor.cachedFaceId = pickId;
            face = pickId > 0 ? MeshEditOps.selectFaceById(editor.scene, pickId, selectedTool == 2) : null;
            editor.cachedFace = face;
        }
        return face;
    }

    /**
     * Casts a ray from the camera through a screen pixel and intersects it with the plane through
     * the face's first three dots, so the face needs at least three. It relies on invView and
     * invProjection as last computed by show() or onDestroy().
     */
    public static float[] unprojectToFace(FaceEditorController editor, int screenX, int screenY, Face face) {
        // Maps pixels to normalized device coordinates with y flipped. On a 1080 by 1920 screen,
        // (540, 0) gives (0, 1) and (0, 1920) gives (-1, -1).
        float ndcX = (2.0f * (float)screenX) / (float)RenderState.screenWidth - 1.0f;
        float ndcY = (-2.0f * (float)screenY) / (float)RenderState.screenHeight + 1.0f;
        float[] clip = new float[]{ndcX, ndcY, -1.0f, 1.0f};
        // The near-plane point (z -1, w 1) is taken back to eye space by the inverse projection.
        // Setting z to -1 and w to 0 then makes the inverse view treat it as a direction, ignoring
        // camera translation.
        Matrix.multiplyMV(clip, 0, editor.invProjection, 0, clip, 0);
        clip[2] = -1.0f;
        clip[3] = 0.0f;
        Matrix.multiplyMV(clip, 0, editor.invView, 0, clip, 0);
        Vec3.normalize(clip);
        // The segment runs 1000 units from the camera along the normalized direction;
        // intersectPlane receives the camera position and this end point.
        float[] rayEnd = Vec3.plus(Vec3.scaled(clip, 1000.0f), RenderState.getCameraPosition());
        float[] hitPoint = Vec3.intersectPlane(face.dots.get(0).position, face.dots.get(1).position, face.dots.get(2).position, RenderState.getCameraPosition(), rayEnd);
        return hitPoint;
    }

    /** The move tool's handler; DelayedRefreshRunnable reaches the editor through it. */
    public abstract class RefreshCallback implements SceneEventHandler {
        public final FaceEditorController editor = FaceEditorController.this;
    }

    /** The camera-target pick of onSelect; CameraTargetTask reaches the editor through it. */
    public class Holder extends EmptyRunnable {
        public final FaceEditorController outer = FaceEditorController.this;
    }

    /**
     * Tap handling by mode. Tree mode takes priority over pipette mode, and the plain pick runs
     * only while no slot is held. Coordinates come from the last motion event at
     * ModelScreen.pointerIndex; the tree branch goes through dispatchTouchTask and the other two
     * through runInBackground.
     */
    @Override
    public final synchronized void onSelect() {
        int pointerIndex;
        if (treeMode) {
            pointerIndex = ModelScreen.pointerIndex;
            int x = (int)app.lastMotionEvent.getX(pointerIndex);
            int cy = (int)app.lastMotionEvent.getY(pointerIndex);
            host.dispatchTouchTask(x, cy, new SceneTreeSelector(this));
        } else if (this.pipetteMode) {
            pointerIndex = ModelScreen.pointerIndex;
            int px = (int)app.lastMotionEvent.getX(pointerIndex);
            int py = (int)app.lastMotionEvent.getY(pointerIndex);
            host.runInBackground(px, py, new CameraAlignCallback(this, px, py));
        } else if (!hasActiveTouch()) {
            pointerIndex = ModelScreen.pointerIndex;
            // handle posts CameraTargetTask, carrying the picked id, to the activity's UI thread.
            host.runInBackground((int)host.lastMotionEvent.getX(pointerIndex), (int)host.lastMotionEvent.getY(pointerIndex),new Holder() {
                @Override
                public final void handle(int touchId) {
                    app.main.runOnUiThread((new CameraTargetTask(this, touchId)));
                }

            });
        }

    }

    /**
     * Unwinds one layer per call: tree mode first, then pipette mode, then an open settings-tree
     * panel. Only when none of these is active does it auto-save and leave through
     * super.pauseScene. The rootView null check lets it run from the constructor before any layout
     * exists.
     */
    @Override
    public final synchronized void pauseScene() {
        ModelScreen app = this.app;
        if (this.treeMode) {
            this.setTreeMode(false);
        } else if (this.pipetteMode) {
            this.setPipetteMode(false);
        } else if (rootView != null && rootView.findViewById(R.id.layoutSettingTree).getVisibility() == View.VISIBLE) {
            this.toggleSettingsTree();

        } else {
            aMain main = app.main;
            main.startAutoSave(main);
            super.pauseScene();
            // postVisibility(406, true) is skipped only when the previous handler's class is
            // exactly EpisodeEditor; a null previous still posts it.
            if (super.previous == null || super.previous.getClass() != EpisodeEditor.class) {
                app.main.postVisibility(406, true);
            }

        }
    }

    @Override
    public final void show(BaseTouchHandler previous) {
        // Set before super.show so the base setup already sees the highlight flag and layerIds.
        Bone.showHighlight = true;
        this.layerIds = new int[]{270};

        super.show(previous);
        // When inflation yields no view, the method returns before touching the HUD, matrices or
        // renderer, so savedListener and savedSceneMode keep their earlier values.
        this.rootView = ViewHelper.inflateInto(this.app.main, R.layout.activity_surface);
        if (this.rootView == null) {
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        this.app.hud.backButton.setText("<<<");
        this.app.main.setViewVisible(33, true);
        this.app.hud.leftPanel.setVisibility(View.VISIBLE);
        this.app.hud.rightPanel.setVisibility(View.VISIBLE);
        // The inverses are taken from the camera as it is now; unprojectToFace uses them until
        // onDestroy recomputes them.
        Matrix.invertM(this.invView, 0, RenderState.viewMatrix, 0);
        Matrix.invertM(this.invProjection, 0, RenderState.perspectiveMatrix, 0);
        if (!EditMode.isEditingElements()) {
            this.app.main.selectLevel(EditMode.defaultMode, false);
        }
        // Scans for non-triangles. The first face with more than three dots stops the scan and
        // sends all faces to EditMode.duplicateFaces. A face with fewer than three only logs and
        // shows an error, and faces after the first large one are not checked.
        boolean triangle = true;
        aMain main = host.main;

        for (Face face : this.scene.faces) {
            if (face.dots.size() > 3) {
                triangle = false;
                break;
            }
            if (face.dots.size() < 3) {
                GeometryUtils.logAndShowOnUi(main, "Error 1515. Triangle have not 3 dots");
            }
        }

        if (!triangle) {
            EditMode.duplicateFaces(Scene.instance, this.scene.faces);
        }

        // When FaceSnapper.processFace returns true, the editor leaves at once through pauseScene,
        // before any listener or render task is installed.
        if (FaceSnapper.processFace(this.app.main, this.scene)) {
            this.pauseScene();
            return;
        }
        // Both calls need rootView; setActiveTool also primes cachedFaceId and cachedFace for
        // findFace.
        this.updateTreeHighlight(Scene.instance, this.scene);
        this.setActiveTool(selectedTool);
        //button1
        rootView.findViewById(R.id.btn_videohelp).setOnClickListener(new MultiClickListener2(this, 7));
        //button2
        rootView.findViewById(R.id.btn_Move).setOnClickListener(new MainClickListener(this, 8));
        //button3
        rootView.findViewById(R.id.btn_Tree).setOnClickListener(new ButtonClickListener2(this, 9));
        //button4
        rootView.findViewById(R.id.btn_color).setOnClickListener(new ClickDispatcher3(this, 8));
        //button5 Tree
        rootView.findViewById(R.id.btn_group_setting_tree).setOnClickListener(new MultiActionClickListener(this, 10));
        //triangle1
        rootView.findViewById(R.id.btn_tiangle_cut1).setOnClickListener(new LightLink(this, 8));
        //triangle2
        rootView.findViewById(R.id.btn_tiangle_cut2).setOnClickListener(new ButtonClickHandler(this, 8));

        //Pipete
        rootView.findViewById(R.id.btn_pipette).setOnClickListener(new ActionClickListener4(this, 6));

        // Each fromView call binds one settings control, by id, to its numeric arguments and a
        // getter/setter pair. The lambdas shown write SceneRenderer.instance.startHeight and
        // clampLimit, and the grs_intensity control reads stepSize.
        ValueButton.fromView(-100.0F, 100.0F, 0.001F, 100, rootView, R.id.grs_shiftY, SettingAccessor.zeroKindA, ValidatorType.KIND_0);
        ValueButton.fromView(0.0F, 100.0F, 0.001F, 100, rootView, R.id.grs_shiftX, TypedValueChecker.CHECK_1, ValidatorKind2.KIND_1);
        ValueButton.fromView(0.1F, 10.0F, 0.001F, 100, rootView, R.id.grs_rangesize, SharedValueSource.ONE, value -> SceneRenderer.instance.startHeight = value);
        ValueButton.fromView(0.1F, 360.0F, 0.1F, 1, rootView, R.id.grs_rotateY, ValueRule.TWO, SettingAccessor.twoKindA);
        ValueButton.fromView(0.1F, 360.0F, 0.1F, 1, rootView, R.id.grs_rotateX, ScalarSourceSwitch.oneSource, ParamValidator.KIND_0);
        ValueButton.fromView(0.1F, 100.0F, 0.01F, 10, rootView, R.id.grs_intensityDraw, ValidationRule.RULE_0, ValidatorKind.VALIDATOR_0);
        ValueButton.fromView(0.1F, 100.0F, 0.01F, 10, rootView, R.id.grs_radius, ListRule.ZERO, ValueChecker.TYPE_0);
        ValueButton.fromView(0.01F, 10.0F, 0.001F, 100, rootView, R.id.grs_intensity, () -> SceneRenderer.instance.stepSize, ValidatorSwitch.kindEight);
        ValueButton.fromView(0.1F, 100.0F, 0.01F, 10, rootView, R.id.grs_radiusColor, SettingValidator.zeroKind, ValidatorType2.TYPE_0);
        ValueButton.fromView(0.001F, 10.0F, 0.0001F, 100, rootView, R.id.grs_intensityColor, FloatSourceSelector.oneSource, value -> SceneRenderer.instance.clampLimit = value);

        //Color tone
        rootView.findViewById(R.id.btn_pipetteColor).setOnClickListener(new ActionClickListener11(this, 5));


        ((ImageButton) rootView.findViewById(R.id.btn_dialog_rgb_open)).setOnClickListener(new MultiClickListener3(this, 5));


        {
            // Swatches are painted from the brush colours converted by toColorInts: colorC on
            // button 1, colorB on 2 and colorA on 3, the same pairing the colour handler uses.
            int[] colors = GeometryUtils.toColorInts(SceneRenderer.instance.colorC);
            rootView.findViewById(R.id.btn_imageColor1).setBackgroundColor(Color.rgb(colors[0], colors[1], colors[2]));
        }

        {
            int[] colors = GeometryUtils.toColorInts(SceneRenderer.instance.colorB);
            rootView.findViewById(R.id.btn_imageColor2).setBackgroundColor(Color.rgb(colors[0], colors[1], colors[2]));
        }

        {
            int[] colors = GeometryUtils.toColorInts(SceneRenderer.instance.colorA);
            rootView.findViewById(R.id.btn_imageColor3).setBackgroundColor(Color.rgb(colors[0], colors[1], colors[2]));
        }


        RenderState.renderQuality = RenderState.QUALITY_FULL;
        RenderState.zoomScale = 1.0f;

        // tasks.SceneRenderer here is the app's renderer, separate from the brush
        // app.mesh3.SceneRenderer.instance the handlers use. Its active task and pick mode are
        // saved and replaced here, and hide() restores both.
        final tasks.SceneRenderer renderer = this.app.renderer;
        this.savedListener = renderer.activeTask;
        renderer.activeTask = null;
        tasks.SceneRenderer.needsRedraw = true;
        this.savedSceneMode = tasks.SceneRenderer.pickMode;
        tasks.SceneRenderer.pickMode = 1;
        final float[] white = {1.0f, 1.0f, 1.0f};
        final float[] highlight = {0.5f, 0.5f, 1.0f};
        // Fallback draw. Face lines are drawn in white whenever the colour tool is chosen, even
        // with no brush scene. The brush scene and magnitude lines follow only if a brush scene
        // exists, plus highlight lines while the tree tool is active. Exceptions from drawing are
        // logged, not thrown.
        renderer.fallbackTask = new Renderer(renderer) {
            @Override
            public final void draw() {
                if (FaceEditorController.selectedTool == 2) {
                    FaceNormalRenderer.drawFaceLines(RenderState.lineProgram, white, false);
                }

                try {
                    SceneRenderer brush = SceneRenderer.instance;
                    if (brush.scene==null){
                        return;
                    }
                    brush.drawScene();
                    FaceNormalRenderer.drawMagnitudeLines(RenderState.lineProgram);
                    if (FaceEditorController.this.activeHandler == FaceEditorController.this.treeHandler) {
                        FaceNormalRenderer.drawColored(RenderState.lineProgram, highlight, 5);
                    }
                } catch (Exception ex) {
                    Log.e("MY_ERROR_RENDER", "DRAWFRAME path " + ex.getMessage());
                }
            }

            @Override
            public final void prepare() {
            }

            @Override
            public final void applyViewport(int[] pixels) {
            }

        };

    }

    /**
     * Commits and tears down: vertex data is rebuilt, hard normals are set and objects are applied
     * with the current generation. The HUD is then restored, with "<<" replacing show's "<<<", the
     * overlay view is removed, and the app renderer gets back what show() saved.
     */
    @Override
    public final void hide() {
        super.hide();
        Vertex.rebuildAll(Scene.instance);
        MeshEditOps.setHardNormals(this.scene.faces);
        Vertex.applyObjects(this.scene.faces, this.generation, this.generation[0]);
        RenderState.renderQuality = RenderState.QUALITY_FULL;
        this.app.hud.rightPanel.setVisibility(View.VISIBLE);
        this.app.main.setViewVisible(33, true);
        this.app.hud.leftPanel.setVisibility(View.VISIBLE);
        this.app.hud.backButton.setText("<<");
        if (this.rootView != null) {
            this.app.main.overlayLayout.removeView(this.rootView);
        }
        RenderState.zoomScale = 1.0f;
        host.main.hideSystemUi(host.hud);
        // The fallback task is dropped before pickMode and activeTask are restored from the values
        // saved in show().
        tasks.SceneRenderer renderer = this.app.renderer;
        renderer.fallbackTask = null;
        tasks.SceneRenderer.pickMode = this.savedSceneMode;
        renderer.activeTask = this.savedListener;
    }

    /**
     * While a slot is held, this call passes the second pointer's position to the active handler
     * as a move. Otherwise it defers to super.onDestroy and recomputes the inverse matrices, so
     * later unprojection matches the current camera.
     */
    @Override
    public final void onDestroy() {
        int pointerIndex = app.lastMotionEvent.findPointerIndex(ModelScreen.secondTouch.id);

        int cx = (int) app.lastMotionEvent.getX(pointerIndex);
        int cy = (int) app.lastMotionEvent.getY(pointerIndex);

        if (this.hasActiveTouch()) {
            this.activeHandler.onTouchMove(cx, cy);
        } else {
            super.onDestroy();
            Matrix.invertM(this.invView, 0, RenderState.viewMatrix, 0);
            Matrix.invertM(this.invProjection, 0, RenderState.perspectiveMatrix, 0);
        }

    }

    /**
     * Offers the primary pointer to the active handler first. A claimed control calls
     * setViewVisible(33, false) and skips super.onEnter; anything else falls through to the base
     * behaviour.
     */
    @Override
    public final void onEnter() {
        int pointerId = ModelScreen.pointerIndex;

        int touchX = (int) this.host.lastMotionEvent.getX(pointerId);
        int touchY = (int) this.host.lastMotionEvent.getY(pointerId);

        if (this.activeHandler.onTouchDown(touchX, touchY)) {
            this.app.main.setViewVisible(33, false);
        } else {
            super.onEnter();
        }

    }

    /**
     * Base handling runs before the handler's onTouchUp. The view hidden on touch-down is shown
     * again only once no slot is held and tree mode is off, since tree mode keeps it hidden.
     */
    @Override
    public final void endDrag() {
        super.endDrag();
        activeHandler.onTouchUp();
        if (!this.hasActiveTouch() && !this.treeMode) {
            this.app.main.setViewVisible(33, true);
        }
    }

    /**
     * Splits the chosen face, and every face of the object that shares its chosen edge, into two
     * faces each. It appends the new vertices to the affected material buffers, recolours the old
     * vertices and records a single undo step. targetFace is used when given; otherwise it takes
     * the first selected face of targetObject, and with none selected it shows a toast and changes
     * nothing.
     */
    public static void splitTriangleFaces(Activity activity, Scene scene, SceneObject2 targetObject, Face targetFace) {
        Face selectedFace;
        if (targetFace == null) {
            final ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFacesOf(targetObject);
            if (selectedFaces.size() == 0) {
                GeometryUtils.showResourceOnUi(activity, R.string.pleaseselectFacefirst);
                selectedFace = null;
            } else {
                selectedFace = selectedFaces.get(0);
            }
        } else {
            selectedFace = targetFace;
        }

        final Face faceToSplit = selectedFace;
        if (faceToSplit == null) {
            return;
        }

        SoundManager.playSound(1);

        final ArrayList<Vertex> faceDots = faceToSplit.dots;
        // The three rotations of the same face differ only in which vertex comes first. The one
        // with the smallest depth wins, and ties keep the earlier of A, B, C: depths 2, 2, 1 pick
        // triC, and 2, 2, 3 pick triA.
        Triangle triA = new Triangle(faceDots.get(0), faceDots.get(1), faceDots.get(2));
        Triangle triB = new Triangle(faceDots.get(2), faceDots.get(0), faceDots.get(1));
        Triangle triC = new Triangle(faceDots.get(1), faceDots.get(2), faceDots.get(0));

        // pick the rotation with the smallest depth
        Triangle bestTriangle = triA.depth > triB.depth ? triB : triA;
        if (bestTriangle.depth > triC.depth) {
            bestTriangle = triC;
        }

        // edge holds two float[] positions. Faces are matched by containing both, which includes
        // the chosen face itself.
        final ValueHolder edgeValue = bestTriangle.edge;
        final float[] edgeA = (float[]) edgeValue.first;
        final float[] edgeB = (float[]) edgeValue.second;

        ArrayList faces = new ArrayList();
        ArrayList<Face> objectFaces = targetObject.faces;
        for (Face face : objectFaces) {
            if (Face.containsDot(face, edgeA) && Face.containsDot(face, edgeB)) {
                faces.add(face);
            }
        }

        final ArrayList<Face> originalFaces = faces;
        ArrayList<Face> newFaces = new ArrayList();

        Iterator originalIterator = originalFaces.iterator();
        while (originalIterator.hasNext()) {
            Face currentFace = (Face) originalIterator.next();
            ValueHolder sharedEdge = bestTriangle.edge;
            ArrayList<Vertex> vertices = currentFace.dots;
            Triangle t1 = new Triangle(vertices.get(0), vertices.get(1), vertices.get(2));
            Triangle t2 = new Triangle(vertices.get(2), vertices.get(0), vertices.get(1));
            Triangle t3 = new Triangle(vertices.get(1), vertices.get(2), vertices.get(0));
            // In each matched face, the rotation whose edge equals the shared edge is used,
            // falling back to t3 when neither t1 nor t2 matches.
            final Triangle localTriangle = ValueHolder.equalPair(t1.edge, sharedEdge) ? t1 : (ValueHolder.equalPair(t2.edge, sharedEdge) ? t2 : t3);
            int elementId = currentFace.elementId;
            // Both halves start as copies of the face with the same owner and elementId, then get
            // new positions and uv values. The first gets (center, v1, v0) and the second (v2,
            // center, v0), so they share center and v0 and together keep v1 and v2.
            Face firstHalf = Face.duplicateFace(currentFace, currentFace.owner, elementId, false);
            elementId = currentFace.elementId;
            Face secondHalf = Face.duplicateFace(currentFace, currentFace.owner, elementId, false);
            Face.setDotCoords(firstHalf, localTriangle.center, localTriangle.v1.position, localTriangle.v0.position);
            Face.setDotCoords(secondHalf, localTriangle.v2.position, localTriangle.center, localTriangle.v0.position);
            Face.setDotPositions(firstHalf, localTriangle.centerUv, localTriangle.v1.uv, localTriangle.v0.uv);
            Face.setDotPositions(secondHalf, localTriangle.v2.uv, localTriangle.centerUv, localTriangle.v0.uv);
            newFaces.add(firstHalf);
            newFaces.add(secondHalf);
        }

        // Ids are assigned before bounds are read and buffers written, so each new face already
        // has its id during those steps.
        scene.assignIds(newFaces);

        Iterator newFaceIterator = newFaces.iterator();
        while (newFaceIterator.hasNext()) {
            Face currentFace = (Face) newFaceIterator.next();
            // Elements 6 to 8 of each new face's getBounds result are copied into face.position.
            float[] bounds = currentFace.getBounds(scene);
            float[] normal = currentFace.position;
            normal[0] = bounds[6];
            normal[1] = bounds[7];
            normal[2] = bounds[8];
        }

        if (newFaces.size() != 0) {
            // layer and group serve as counters here. After the loop, each material's layer is its
            // number of new faces and its group is its number of new vertices; for example, two
            // split faces in one material give layer 4 and group 12.
            Iterator iterator = scene.materials.iterator();

            while (iterator.hasNext()) {
                SceneMesh material = (SceneMesh) iterator.next();
                material.layer = 0;
                material.group = 0;
            }

            iterator = newFaces.iterator();

            while (iterator.hasNext()) {
                Face currentFace = (Face) iterator.next();
                SceneMesh context = currentFace.context;
                ++context.layer;
                context.group += currentFace.dots.size();
            }

            // vertexData holds one vertex record of sceneBlock floats and is refilled for every
            // vertex.
            final float[] vertexData = new float[scene.sceneBlock];

            iterator = java.util.Arrays.asList(scene.renderData).iterator();
            while (iterator.hasNext()) {
                MeshBuffers buffers = (MeshBuffers) iterator.next();
                if (buffers.material.layer != 0) {
                    // For a material with new faces, vertexOffset becomes the float index just
                    // past the existing vertices. A direct buffer is sized for old plus new
                    // vertices: with vertexCount 100, sceneBlock 10 and group 12 that is 1000 +
                    // 120 floats, times GeometryUtils.gridSizeX as the byte count for
                    // allocateDirect. Old data is copied to its start, so existing offsets still
                    // point at their records.
                    buffers.material.vertexOffset = buffers.vertexCount * scene.sceneBlock;
                    int vertexOffset = buffers.material.vertexOffset;
                    int floatSize = GeometryUtils.gridSizeX;
                    int group = buffers.material.group;
                    buffers.normalBuffer = ByteBuffer.allocateDirect(floatSize * (group * scene.sceneBlock + vertexOffset)).order(ByteOrder.nativeOrder()).asFloatBuffer();
                    buffers.normalBuffer.position(0);
                    FloatBuffer bufferCopy = buffers.vertices.duplicate();
                    bufferCopy.position(0);
                    buffers.normalBuffer.put(bufferCopy);
                }
            }

            newFaceIterator = newFaces.iterator();

            while (newFaceIterator.hasNext()) {
                Face currentFace = (Face) newFaceIterator.next();
                SceneMesh ctx = currentFace.context;
                // A face without a context is skipped and keeps its previous bufferOffset.
                if (ctx == null) {
                    continue;
                }
                // Each new vertex is written at the material's running vertexOffset and remembers
                // that offset. put advances the buffer position by sceneBlock floats, the same
                // step as the offset, so consecutive vertices land back to back.
                currentFace.bufferOffset = ctx.vertexOffset;
                ctx.owner.normalBuffer.position(currentFace.bufferOffset);
                Iterator vertexIterator = currentFace.dots.iterator();
                while (vertexIterator.hasNext()) {
                    Vertex vertex = (Vertex) vertexIterator.next();
                    vertex.fillPosition(vertexData, EditMode.defaultMode);
                    currentFace.context.owner.normalBuffer.put(vertexData);
                    vertex.bufferOffset = ctx.vertexOffset;
                    ctx.vertexOffset = vertex.bufferOffset + scene.sceneBlock;
                }
            }

            iterator = java.util.Arrays.asList(scene.renderData).iterator();

            while (iterator.hasNext()) {
                MeshBuffers buffers = (MeshBuffers) iterator.next();
                if (buffers.material.layer != 0) {
                    // The filled buffer becomes the live vertices, the material gets a fresh
                    // duplicate view of it, and vertexCount grows by the new vertex count.
                    // normalBuffer is cleared, so the next split allocates again.
                    buffers.vertices = buffers.normalBuffer;
                    buffers.normalBuffer = null;
                    buffers.material.vertexBuffer = buffers.vertices.duplicate();
                    buffers.vertexCount += buffers.material.group;
                }
            }
        }

        // The originals leave the object's face list, and the first three floats of each of their
        // vertex records are set to Face.defaultColor. The first original that has no face,
        // context or vertex buffer ends this loop.
        targetObject.faces.removeAll(originalFaces);
        float[] defaultColor = Face.defaultColor;
        Iterator removedIterator = originalFaces.iterator();

        while (removedIterator.hasNext()) {
            Face currentFace = (Face) removedIterator.next();
            if (currentFace == null) {
                break;
            }

            if (currentFace.context == null || currentFace.context.vertexBuffer == null) {
                break;
            }

            Iterator dotIterator = currentFace.dots.iterator();

            while (dotIterator.hasNext()) {
                Vertex dot = (Vertex) dotIterator.next();
                currentFace.context.vertexBuffer.put(dot.bufferOffset + 0, defaultColor[0]);
                currentFace.context.vertexBuffer.put(dot.bufferOffset + 1, defaultColor[1]);
                currentFace.context.vertexBuffer.put(dot.bufferOffset + 2, defaultColor[2]);
            }
        }

        FaceSnapper.processFace(activity, targetObject);
        // One undo entry replaces the originals with the new faces. Selection normals are then
        // recomputed on a separate thread.
        UndoManager.pushReplaceFaces(scene, originalFaces, newFaces, new DispatchRunnable4(activity, targetObject, 2));
        (new Thread(new SelectionNormalsTask(targetObject, scene))).start();
    }

    /**
     * Writes four floats at offsets 5 to 8 of every vertex record: the edited object's faces get
     * their own face colour and every other object gets zeros. Every record therefore needs at
     * least nine floats and every face a context with a vertex buffer.
     */
    public final void updateTreeHighlight(Scene projectScene, SceneObject2 selectedObject) {
        for (SceneObject2 object : projectScene.objects) {
            if (object == selectedObject) {
                for (Face face : object.faces) {
                    Iterator dotIterator = face.dots.iterator();

                    while(dotIterator.hasNext()) {
                        Vertex dot = (Vertex)dotIterator.next();
                        face.context.vertexBuffer.put(dot.bufferOffset + 5, face.color[0]);
                        face.context.vertexBuffer.put(dot.bufferOffset + 6, face.color[1]);
                        face.context.vertexBuffer.put(dot.bufferOffset + 7, face.color[2]);
                        face.context.vertexBuffer.put(dot.bufferOffset + 8, face.color[3]);
                    }
                }
                continue;
            }
            for (Face face : object.faces) {
                Iterator dotIterator = face.dots.iterator();

                while(dotIterator.hasNext()) {
                    Vertex dot = (Vertex)dotIterator.next();
                    face.context.vertexBuffer.put(dot.bufferOffset + 5, 0.0f);
                    face.context.vertexBuffer.put(dot.bufferOffset + 6, 0.0f);
                    face.context.vertexBuffer.put(dot.bufferOffset + 7, 0.0f);
                    face.context.vertexBuffer.put(dot.bufferOffset + 8, 0.0f);
                }
            }
        }

    }

    /**
     * Entering fills offsets 5 to 8 of every vertex in every object with its object's colour, and
     * an exception stops that recolouring without a report. Leaving restores the panels and calls
     * updateTreeHighlight, so once more only the edited object shows its face colours.
     */
    public final void setTreeMode(boolean enable) {
        if (enable) {
            Scene scene = Scene.instance;
            try {
                for (SceneObject2 object : scene.objects) {
                    for (Face face : object.faces) {
                        Iterator dotIterator = face.dots.iterator();

                        while(dotIterator.hasNext()) {
                            Vertex dot = (Vertex)dotIterator.next();
                            face.context.vertexBuffer.put(dot.bufferOffset + 5, object.color[0]);
                            face.context.vertexBuffer.put(dot.bufferOffset + 6, object.color[1]);
                            face.context.vertexBuffer.put(dot.bufferOffset + 7, object.color[2]);
                            face.context.vertexBuffer.put(dot.bufferOffset + 8, object.color[3]);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.fillInStackTrace();
            }

            // Tree mode uses the same border drawable as pipette mode and hides the tree settings
            // panel and the top bar while active.
            this.rootView.findViewById(R.id.layoutSFTree).setVisibility(View.INVISIBLE);
            this.rootView.findViewById(R.id.layoutMain).setBackgroundResource(R.drawable.border_color_tone_pipette_on);
            this.rootView.findViewById(R.id.layoutTop).setVisibility(View.INVISIBLE);
            this.treeMode = true;
            this.app.main.setViewVisible(33, false);
        } else if (this.treeMode) {
            this.treeMode = false;
            this.rootView.findViewById(R.id.layoutMain).setBackgroundColor(Color.parseColor("#00000000"));
            this.rootView.findViewById(R.id.layoutTop).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.layoutSFTree).setVisibility(View.VISIBLE);
            this.updateTreeHighlight(Scene.instance, this.scene);
            this.app.main.setViewVisible(33, true);
        }

    }

    /**
     * Resets all three panels and tool buttons first. The values 0, 1 and 2 then show one panel
     * and choose moveHandler, treeHandler or colorHandler; any other value leaves every panel
     * hidden and the handler unchanged. It then refreshes the cached face: with no cached id it
     * takes the first selected face of the object, and returns early without writing colours when
     * none is selected.
     */
    public final void setActiveTool(int tool) {
        selectedTool = tool;
        this.rootView.findViewById(R.id.layoutSFMove).setVisibility(View.INVISIBLE);
        this.rootView.findViewById(R.id.layoutSFTree).setVisibility(View.INVISIBLE);
        this.rootView.findViewById(R.id.layoutSFColor).setVisibility(View.INVISIBLE);
        this.rootView.findViewById(R.id.btn_Move).setBackgroundResource(R.color.groupItemUnSelect);
        this.rootView.findViewById(R.id.btn_Tree).setBackgroundResource(R.color.groupItemUnSelect);
        this.rootView.findViewById(R.id.btn_color).setBackgroundResource(R.color.groupItemUnSelect);
        if (tool == 0) {
            this.rootView.findViewById(R.id.layoutSFMove).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.btn_Move).setBackgroundResource(R.color.groupItemSelect);
            this.activeHandler = this.moveHandler;
        } else if (tool == 1) {
            this.rootView.findViewById(R.id.layoutSFTree).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.btn_Tree).setBackgroundResource(R.color.groupItemSelect);
            this.activeHandler = this.treeHandler;
        } else if (tool == 2) {
            this.rootView.findViewById(R.id.layoutSFColor).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.btn_color).setBackgroundResource(R.color.groupItemSelect);
            this.activeHandler = this.colorHandler;
        }

        if (this.cachedFaceId <= -1) {
            Iterator faceIterator = this.scene.faces.iterator();

            Face selectedFace;
            while(true) {
                if (!faceIterator.hasNext()) {
                    selectedFace = null;
                    break;
                }

                Face face = (Face)faceIterator.next();
                if (face.selected) {
                    selectedFace = face;
                    break;
                }
            }

            if (selectedFace == null) {
                return;
            }

            MeshEditOps.writeElementColors(this.scene);
            this.cachedFaceId = selectedFace.pickId;
        } else {
            MeshEditOps.writeElementColors(this.scene);
        }

        // The face is resolved again even when the id was cached, using the flag for the tool just
        // chosen, so findFace's cache matches the new tool.
        this.cachedFace = MeshEditOps.selectFaceById(this.scene, this.cachedFaceId, selectedTool == 2);
    }

    /**
     * Flips the settings-tree panel between VISIBLE and INVISIBLE; pauseScene calls it to close
     * the panel when it is open.
     */
    public final void toggleSettingsTree() {
        View settingsView = this.rootView.findViewById(R.id.layoutSettingTree);
        if (settingsView.getVisibility() == View.VISIBLE) {
            settingsView.setVisibility(View.INVISIBLE);
        } else {
            settingsView.setVisibility(View.VISIBLE);
        }

    }
}
