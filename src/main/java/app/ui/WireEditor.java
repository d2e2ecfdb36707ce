/*
 * Wire-editing mode of the model screen. show inflates the wire panel, picks the faces to work on,
 * binds the panel's buttons and value sliders, and swaps the renderer's active task for a custom
 * Renderer that draws rope strands, nodes and a pick buffer. Touches go through
 * defaultTouchHandler, which claims one of three pointer slots (model, path, section) according to
 * ModelScreen.subMode, hands drags to the RopeEditor tool, and records undo steps on release.
 * pendingAction switches the editor into a pipette mode. hide restores the renderer, pick mode and
 * UI saved by show and drops this editor's undo history.
 */
package app.ui;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.View;

import app.files.Anchor;
import app.files.Pose;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.listeners.DispatchClickListener;
import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.mesh3.RopeEditor;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import app.path.Bone;
import app.render.EmptyRunnable;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.EditMode;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.ScratchTask;
import app.tasks.UndoManager;
import graphics.render.Renderer;
import tasks.ScreenshotTask;
import tasks.SceneRenderer;
import tasks.StaticActionTask;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class WireEditor extends BaseEditor {

    public View rootView;
    public View modelView;
    public View pathView;

    /**
     * Faces the wire is edited on, collected in show. updateSectionColors gives their vertices the
     * face colour and clears all other vertices.
     */
    public ArrayList<Face> selectedSections;
    /**
     * Pick mode and active render task from before show; hide puts both back, so hide must follow
     * show.
     */
    public int savedCameraMode;
    public Renderer savedRenderer;
    /**
     * Throttles section drags in onTouchMove. A plain tap sets it 100 ms ahead, so while the
     * section pointer is held, moves within about 200 ms of the tap are skipped.
     */
    public volatile long lastTapTime;

    public int touchX;
    public int touchY;

    /**
     * IDLE_PREVIEW means no pipette action; any other value, set by setPipetteTarget, makes
     * isEditing and isBusy report true.
     */
    public Runnable pendingAction;

    /**
     * Pointer slots: an id of -1 or lower counts as free. A claimed slot holds
     * ModelScreen.savedTarget from the touch down, and onTouchUp releases the slot whose id
     * matches it again.
     */
    public TouchPoint modelPointer;
    public TouchPoint pathPointer;
    public TouchPoint sectionPointer;

    public SceneEventHandler activeTouchHandler;
    public SceneEventHandler defaultTouchHandler;

    public volatile int[] pointerIds;

    public int selectedIndex;
    public Face selectedSection;
    public EditMode currentTool;

    /**
     * Inverses of the current view and projection matrices, refreshed by updateInverseMatrices and
     * read by unprojectToModel.
     */
    public float[] invView;
    public float[] invProjection;

    public WireEditor(ModelScreen screen) {
        super(screen);
        this.rootView = null;
        this.selectedSections = new ArrayList<>();
        this.lastTapTime = System.currentTimeMillis();
        this.pendingAction = StaticActionTask.IDLE_PREVIEW;
        this.currentTool = EditMode.currentMode;
        this.modelPointer = new TouchPoint();
        this.pathPointer = new TouchPoint();
        this.sectionPointer = new TouchPoint();
        // Default touch handler. onTouchDown's return value tells onEnter whether the touch was
        // claimed here.
        this.defaultTouchHandler = new SceneEventHandler() {
            @Override
            public final boolean onTouchDown(int x, int y) {
                int state = ModelScreen.mode;
                // In screen modes 0 and 1 the sub-mode picks the slot. Sub-modes 1 and 2 take the
                // model pointer with the drag tool, and 3 and 4 take the path pointer with the
                // lift tool; both show the path panel. Sub-modes 5 and 6 take the section pointer,
                // reset the rope editor to its idle tool with no selected strand, and show the
                // model panel.
                if (state == 0 || state == 1) {
                    int button = ModelScreen.subMode;
                    if (button == 1 || button == 2) {
                        WireEditor.this.modelPointer.id = ModelScreen.savedTarget;
                        RopeEditor editor = RopeEditor.instance;
                        editor.activeTool = editor.dragTool;
                        WireEditor wireEditor = WireEditor.this;
                        switchView(wireEditor, wireEditor.pathView);
                        return true;
                    }
                    if (button == 3 || button == 4) {
                        WireEditor.this.pathPointer.id = ModelScreen.savedTarget;
                        RopeEditor editor = RopeEditor.instance;
                        editor.activeTool = editor.liftTool;
                        WireEditor wireEditor = WireEditor.this;
                        switchView(wireEditor, wireEditor.pathView);
                        return true;
                    }
                    if (button == 5 || button == 6) {
                        WireEditor wireEditor = WireEditor.this;
                        wireEditor.sectionPointer.id = ModelScreen.savedTarget;
                        RopeEditor editor = RopeEditor.instance;
                        editor.tool = editor.idleTool;
                        editor.visible = true;
                        editor.selectedStrand = null;
                        switchView(wireEditor, wireEditor.modelView);
                        return true;
                    }
                }
                // An unclaimed touch starts a background pick only while an edit is running. When
                // busy, the arrange callback runs with pick mode 7 and the pending action. When
                // only the section pointer is held, a range pick runs with mode 1, and lastTapTime
                // is pushed ahead to throttle the following moves.
                if (WireEditor.this.isEditing()) {
                    if (isBusy(WireEditor.this)) {
                        WireEditor wireEditor = WireEditor.this;
                        Runnable action = wireEditor.pendingAction;
                        SceneRenderer.pickMode = 7;
                        wireEditor.host.runInBackground(x, y, new ArrangeCallback(wireEditor, x, y, action));
                    } else {
                        WireEditor.this.lastTapTime = System.currentTimeMillis() + 100L;
                        WireEditor wireEditor = WireEditor.this;
                        SceneRenderer.pickMode = 1;
                        wireEditor.host.runInBackground(x, y, new RangeProgressCallback(wireEditor, x, y));
                    }
                }
                // Returning false lets onEnter fall through to the base handling.
                return false;
            }

            @Override
            public final void onTouchMove(int x, int y) {
                TouchPoint second = ModelScreen.secondTouch;
                // Moves are handled only while a second touch is tracked, meaning its id is above
                // -1.
                if (second.id > -1) {
                    WireEditor wireEditor = WireEditor.this;
                    boolean throttled;
                    // section drags are handled at most once per 100 ms
                    if (wireEditor.sectionPointer.id > -1 && System.currentTimeMillis() - wireEditor.lastTapTime < 100L) {
                        throttled = true;
                    } else {
                        // The timestamp advances only on handled moves, so the throttle window is
                        // measured from the last handled move.
                        wireEditor.lastTapTime = System.currentTimeMillis();
                        throttled = false;
                    }
                    if (throttled) {
                        return;
                    }
                    // When busy, the active RopeEditor tool receives the raw screen point with z
                    // 0; otherwise another background range pick runs at the new point.
                    if (isBusy(WireEditor.this)) {
                        RopeEditor.instance.activeTool.onDrag(WireEditor.this.host.activity, new float[]{x, y, 0.0F});
                    } else {
                        WireEditor editor = WireEditor.this;
                        SceneRenderer.pickMode = 1;
                        editor.host.runInBackground(x, y, new RangeProgressCallback(editor, x, y));
                    }
                    // After handling, the current position becomes the second touch's last
                    // position for the next move.
                    second.lastX = second.x;
                    second.lastY = second.y;
                }
            }

            @Override
            public final void onTouchUp() {
                RopeEditor.instance.lastTouch = GeometryUtils.tmpVector;
                WireEditor wireEditor = WireEditor.this;
                TouchPoint model = wireEditor.modelPointer;
                int pointerId = model.id;
                int activePointerId = ModelScreen.savedTarget;
                boolean released;
                boolean toolReleased;
                // Only the slot whose id equals savedTarget is released. Model and path releases
                // also let go of the tool and collect changed poses. A section release instead
                // pushes a swap-face-set undo command.
                if (pointerId == activePointerId) {
                    model.id = -1;
                    released = true;
                    toolReleased = true;
                } else {
                    TouchPoint path = wireEditor.pathPointer;
                    if (path.id != activePointerId) {
                        TouchPoint section = wireEditor.sectionPointer;
                        if (section.id == activePointerId) {
                            section.id = -1;
                            UndoManager.pushFaceSetCommand(Scene.instance, wireEditor, RopeEditor.instance, UndoManager.swapFaceSetPartCmd, null, new ScratchTask(WireEditor.this, 1));
                            released = true;
                        } else {
                            released = false;
                        }
                        toolReleased = false;
                    } else {
                        path.id = -1;
                        released = true;
                        toolReleased = true;
                    }
                }
                // Any release switches back to the model panel, rebuilds the wires and restores
                // pick mode 1.
                if (released) {
                    WireEditor editor = WireEditor.this;
                    switchView(editor, editor.modelView);
                    RopeEditor.instance.rebuildWires(WireEditor.this.host.activity);
                    SceneRenderer.pickMode = 1;
                }
                if (toolReleased) {
                    // collect the changed poses of all nodes for one undo step and reset them
                    ArrayList<Anchor> poses = new ArrayList<>();
                    // A copy of the strand list is iterated, so changes to the editor's own list
                    // do not disturb this loop.
                    ArrayList<RopeEditor.Strand> strands = new ArrayList<>(RopeEditor.instance.strands);
                    int size = strands.size();
                    for (int i = 0; i < size; i++) {
                        Iterator<RopeEditor.Node> iterator = strands.get(i).nodes.iterator();
                        while (iterator.hasNext()) {
                            RopeEditor.Node anchor = iterator.next();
                            Anchor pose = anchor.anchor;
                            Anchor none = Anchor.EMPTY;
                            // The test is by identity with Anchor.EMPTY, so any other Anchor
                            // object counts as a change. Resetting the node to EMPTY keeps the
                            // next release from recording the same pose again.
                            if (pose != none) {
                                poses.add(pose);
                                anchor.anchor = none;
                            }
                        }
                    }
                    // No undo step is pushed when no node changed.
                    if (poses.size() > 0) {
                        UndoManager.pushFaceSetCommand(Scene.instance, WireEditor.this, RopeEditor.instance, UndoManager.swapVectorsCmd, poses, new ScratchTask(WireEditor.this, 1));
                    }
                }
            }
        };
        this.activeTouchHandler = defaultTouchHandler;
        this.pointerIds = new int[]{0};
        this.selectedIndex = -1;
        this.selectedSection = null;
        this.invView = new float[16];
        this.invProjection = new float[16];
        // When the activity has no overlay layout yet, the activity's onResume is called and this
        // editor's pauseScene runs immediately.
        aMain activity = screen.activity;
        if (activity.overlayLayout == null) {
            activity.onResume();
            pauseScene();
        }
        // Clears any strands held by the shared RopeEditor before editing starts.
        RopeEditor.instance.strands.clear();
    }

    /**
     * Casts a ray from the camera through a screen point and intersects it with the plane of the
     * face's first three vertices. Screen coordinates become normalized device coordinates; for
     * example, x 540 on a 1080-wide screen gives 0, and y 0 gives 1. The inverse projection then
     * gives an eye-space direction, the inverse view with w 0 turns it into a world direction, and
     * the direction is normalized and extended 1000 units from the camera. The face needs at least
     * three vertices.
     */
    public static float[] unprojectToModel(WireEditor editor, int x, int y, Face face) {
        float[] tmp = new float[4];
        tmp[0] = ((float) x) * 2.0f / RenderState.screenWidth - 1.0f;
        tmp[1] = -2.0f * ((float) y) / RenderState.screenHeight + 1.0f;
        tmp[2] = -1.0f;
        tmp[3] = 1.0f;
        Matrix.multiplyMV(tmp, 0, editor.invProjection, 0, tmp, 0);
        tmp[2] = -1.0f;
        tmp[3] = 0.0f;
        Matrix.multiplyMV(tmp, 0, editor.invView, 0, tmp, 0);
        Vec3.normalize(tmp);
        float[] plus = Vec3.plus(Vec3.scaled(tmp, 1000.0f), RenderState.getCameraPosition());
        float[] p1 = face.dots.get(0).position;
        float[] p2 = face.dots.get(1).position;
        float[] p3 = face.dots.get(2).position;
        return Vec3.intersectPlane(p1, p2, p3, RenderState.getCameraPosition(), plus);
    }

    /**
     * Shows one of the two panels and hides the other. Nothing changes if the requested panel is
     * already visible or is neither panel.
     */
    public static void switchView(WireEditor editor, View view) {
        if (view == editor.modelView && editor.modelView.getVisibility() != View.VISIBLE) {
            editor.modelView.setVisibility(View.VISIBLE);
            editor.pathView.setVisibility(View.GONE);
        } else if (view == editor.pathView && editor.pathView.getVisibility() != View.VISIBLE) {
            editor.pathView.setVisibility(View.VISIBLE);
            editor.modelView.setVisibility(View.GONE);
        }
    }

    /**
     * The cached inverses go stale when the view or projection changes; show and onDestroy call
     * this to refresh them.
     */
    public final void updateInverseMatrices() {
        Matrix.invertM(this.invView, 0, RenderState.viewMatrix, 0);
        Matrix.invertM(this.invProjection, 0, RenderState.perspectiveMatrix, 0);
    }

    /**
     * True while any pointer slot is held or a pipette action is pending.
     */
    public final boolean isEditing() {
        if (this.modelPointer.id <= -1 && this.pathPointer.id <= -1 && this.sectionPointer.id <= -1) {
            if (this.pendingAction == StaticActionTask.IDLE_PREVIEW) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like isEditing, but ignores the section pointer, so a section drag alone does not count as
     * busy.
     */
    public static boolean isBusy(WireEditor editor) {
        if (editor.modelPointer.id <= -1 && editor.pathPointer.id <= -1) {
            if (editor.pendingAction == StaticActionTask.IDLE_PREVIEW) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null tool leaves pipette mode and rebuilds the wires. A non-null tool sets a
     * ScreenshotTask as the pending action and becomes the RopeEditor's active tool. The panel
     * background, the move layout and view 33 are then switched to match the mode.
     */
    public final void setPipetteTarget(RopeEditor.DragTool dragTool) {
        if (dragTool == null) {
            this.pendingAction = StaticActionTask.IDLE_PREVIEW;
            RopeEditor.instance.rebuildWires(this.host.activity);
        } else {
            this.pendingAction = new ScreenshotTask(this, 2);
            RopeEditor.instance.activeTool = dragTool;
        }
        if (this.pendingAction != StaticActionTask.IDLE_PREVIEW) {
            this.rootView.findViewById(R.id.layoutMain).setBackgroundResource(R.drawable.border_color_tone_pipette_on);
            this.rootView.findViewById(R.id.layoutSFMove).setVisibility(View.INVISIBLE);
            this.host.activity.setViewVisible(33, false);
            return;
        }
        // Leaving pipette mode restores a transparent background, the move layout and view 33.
        this.rootView.findViewById(R.id.layoutMain).setBackgroundColor(Color.parseColor("#00000000"));
        this.rootView.findViewById(R.id.layoutSFMove).setVisibility(View.VISIBLE);
        this.host.activity.setViewVisible(33, true);
    }

    @Override
    public final synchronized void pauseScene() {
        // While a pipette action is pending, pausing only leaves pipette mode. Because that resets
        // pendingAction, a following call performs the full pause.
        if (this.pendingAction != StaticActionTask.IDLE_PREVIEW) {
            setPipetteTarget(null);
            return;
        }
        // The wire work is finished before the base pause: the wires are rebuilt, the wire is
        // prepared in the scene, and auto-save starts.
        RopeEditor.instance.rebuildWires(this.host.activity);
        RopeEditor.instance.prepareWire(Scene.instance, false);
        this.host.activity.startAutoSave(this.host.activity);
        super.pauseScene();
        // Visibility 406 is posted unless the previous editor is an EpisodeEditor.
        if (this.previous == null || this.previous.getClass() != EpisodeEditor.class) {
            this.host.activity.postVisibility(406, true);
        }
    }

    @Override
    public final void onEnter() {
        // The touch point is taken at ModelScreen.pointerIndex from the host's last motion event.
        this.touchX = (int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
        this.touchY = (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
        // When the touch handler claims the touch, the base onEnter is skipped and view 33 is
        // hidden instead.
        if (!this.activeTouchHandler.onTouchDown(this.touchX, this.touchY)) {
            super.onEnter();
        } else {
            this.host.activity.setViewVisible(33, false);
        }
    }

    /** The section pick of onSelect; CameraTargetUpdater reaches the editor through it. */
    public class PointHandler extends EmptyRunnable {
        public final WireEditor editor = WireEditor.this;
    }

    @Override
    public final synchronized void onSelect() {
        // Selection picks are ignored while an edit is running.
        if (isEditing()) {
            return;
        }
        ModelScreen host = this.host;
        host.runInBackground((int) host.lastMotionEvent.getX(ModelScreen.pointerIndex), (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex), new PointHandler() {
            @Override
            public final void handle(int i) {
                // The picked value is posted to the UI thread, where CameraTargetUpdater handles
                // it.
                WireEditor.this.host.activity.runOnUiThread(new CameraTargetUpdater(this, i));
            }
        });
    }

    @Override
    public final void hide() {
        super.hide();
        UndoManager undoManager = UndoManager.instance();
        ArrayList<UndoManager.CommandData> arrayList = undoManager.history;
        // drop the undo steps that belong to this editor
        for (int i = arrayList.size(); 0 <= --i; ) {
            if (arrayList.get(i).mesh == this) {
                arrayList.remove(arrayList.get(i));
                // Walking backwards keeps the indices still to visit valid after a removal.
                // Removing an entry at or before currentIndex shifts later entries down by one, so
                // the index is decremented to keep it on the same or preceding command.
                if (i <= UndoManager.currentIndex) {
                    UndoManager.currentIndex--;
                }
            }
        }
        // Vertices are rebuilt, and the render mode, bars and collapse text are put back to the
        // state outside this editor.
        Vertex.rebuildAll(Scene.instance);
        RenderState.renderMode = RenderState.defaultRenderMode;
        this.host.uiBinding.sideBar.setVisibility(View.VISIBLE);
        this.host.activity.setViewVisible(33, true);
        this.host.uiBinding.bottomBar.setVisibility(View.VISIBLE);
        this.host.uiBinding.collapseButton.setText("<<");
        // rootView is still null if show could not inflate the layout.
        if (this.rootView != null) {
            this.host.activity.overlayLayout.removeView(this.rootView);
        }
        RenderState.pointScale = 1.0f;
        this.host.activity.hideSystemUi(this.host.uiBinding);
        // Restores the edit level captured in show.
        this.host.activity.selectLevel(this.currentTool, false);
        SceneRenderer renderer = this.host.renderContext;
        // Rendering is handed back by removing this editor's fallback renderer and restoring the
        // pick mode and active task that show saved.
        renderer.fallbackTask = null;
        SceneRenderer.pickMode = this.savedCameraMode;
        renderer.activeTask = this.savedRenderer;
    }

    @Override
    public final void onDestroy() {
        // Position of the tracked second touch in the host's last motion event.
        int findPointerIndex = this.host.lastMotionEvent.findPointerIndex(ModelScreen.secondTouch.id);
        int x = (int) this.host.lastMotionEvent.getX(findPointerIndex);
        int y = (int) this.host.lastMotionEvent.getY(findPointerIndex);
        // During an edit, the base handling and matrix refresh run only in pipette mode, and the
        // move always goes to the touch handler. Outside an edit, only the base handling and
        // refresh run.
        if (isEditing()) {
            if (this.pendingAction != StaticActionTask.IDLE_PREVIEW) {
                super.onDestroy();
                updateInverseMatrices();
            }
            this.activeTouchHandler.onTouchMove(x, y);
        } else {
            super.onDestroy();
            updateInverseMatrices();
        }
    }

    @Override
    public final void endDrag() {
        // The base end runs first, then the handler releases any matching slot. View 33 reappears
        // once nothing is held or pending.
        super.endDrag();
        this.activeTouchHandler.onTouchUp();
        if (!isEditing()) {
            this.host.activity.setViewVisible(33, true);
        }
    }

    @Override
    public final void show(BaseTouchHandler screen) {
        Bone.showHighlight = true;
        this.layerIds = new int[]{270};
        super.show(screen);
        // Remembers the current edit level so hide can restore it.
        this.currentTool = EditMode.currentMode;
        this.rootView = ViewHelper.inflateInto(this.host.activity, R.layout.activity_wire);
        View view = this.rootView;
        // A failed inflate returns before the face selection, button binding and renderer swap
        // below.
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        this.modelView = this.rootView.findViewById(R.id.layoutModel);
        this.pathView = this.rootView.findViewById(R.id.layoutPath);
        this.modelView.setVisibility(View.VISIBLE);
        this.host.uiBinding.collapseButton.setText("<<<");
        this.host.activity.setViewVisible(33, true);
        this.host.uiBinding.bottomBar.setVisibility(View.VISIBLE);
        this.host.uiBinding.sideBar.setVisibility(View.VISIBLE);
        updateInverseMatrices();
        // Outside element editing, faces are derived from the selected elements, the level
        // switches to the default mode, and those faces are selected. In element mode, the
        // selected faces are taken directly.
        if (!EditMode.isEditingElements()) {
            this.selectedSections = Face.collectFaces(MeshEditOps.getSelectedElements(Scene.instance));
            this.host.activity.selectLevel(EditMode.defaultMode, false);
            MeshEditOps.selectFaces(Scene.instance, this.selectedSections, true, true);
        } else {
            this.selectedSections = MeshEditOps.getSelectedFaces(Scene.instance);
        }
        RopeEditor.instance.wireScene = null;
        // Highlights the vertices of the chosen faces and clears all others.
        updateSectionColors(Scene.instance, this.selectedSections);
        this.activeTouchHandler = this.defaultTouchHandler;
        this.rootView.findViewById(R.id.layoutSFMove).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.btn_videohelp).setOnClickListener(new MultiClickListener2(this, 6));
        this.rootView.findViewById(R.id.btn_wire_section).setOnClickListener(new MainClickListener(this, 7));
        this.rootView.findViewById(R.id.btn_wire_smooth).setOnClickListener(new DispatchClickListener(this, 9));
        this.rootView.findViewById(R.id.btn_point_fission).setOnClickListener(new ClickDispatcher4(this, 3));
        this.rootView.findViewById(R.id.btn_point_remove).setOnClickListener(new ActionClickListener(this, 6));
        this.rootView.findViewById(R.id.btn_point_union).setOnClickListener(new ActionClickListener10(this, 1));
        this.rootView.findViewById(R.id.btn_toMesh).setOnClickListener(new SunDialogClickListener(this, 1));
        this.rootView.findViewById(R.id.bth_texture).setOnClickListener(new MenuActionListener(this, 4));
        ValueButton.fromView(-10.0f, 0.999f, 0.001f, 100, this.rootView, R.id.grs_fade, FloatSourceSelector.zeroSource, new FloatSettingListener(this, 1));
        ValueButton.fromView(-1000.0f, 1000.0f, 0.25f, 1, this.rootView, R.id.grs_twist, SharedValueSource.ZERO, new AnimatedValueListener(this, 1));
        ValueButton.fromView(0.01f, 100.0f, 0.002f, 100, this.rootView, R.id.grs_influence, TypedValueChecker.CHECK_0, ValidatorKind2.KIND_0);
        ValueButton.fromView(0.01f, 100.0f, 0.002f, 100, this.rootView, R.id.grs_dotScale, ValueRule.ONE, SettingAccessor.oneKindA);
        ValueButton.fromView(0.01f, 100.0f, 0.001f, 100, this.rootView, R.id.grs_section_radius, ScalarSourceSwitch.zeroSource, new FloatValueBinding(this));
        ValueButton.fromView(0.01f, 10.0f, 0.001f, 100, this.rootView, R.id.grs_shiftOut, FilterType.TYPE_0, new FloatValueBinding2(this));
        RenderState.renderMode = RenderState.defaultRenderMode;
        RenderState.pointScale = 1.0f;
        SceneRenderer renderer = this.host.renderContext;
        // The current render task and pick mode are saved for hide. The task is then disabled, and
        // fallbackTask below does the wire drawing.
        this.savedRenderer = renderer.activeTask;
        renderer.activeTask = null;
        SceneRenderer.needsRedraw = true;
        this.savedCameraMode = SceneRenderer.pickMode;
        SceneRenderer.pickMode = 1;
        // Light-blue RGB colour used by drawColored each frame.
        final float[] color = new float[]{0.5f, 0.5f, 1.0f};
        renderer.fallbackTask = new Renderer(renderer) {
            @Override
            public final void draw() {
                try {
                    // Strand meshes are drawn only during an edit, over an unmodifiable view of
                    // the strand list.
                    if (WireEditor.this.isEditing()) {
                        RopeEditor editor = RopeEditor.instance;
                        if (RopeEditor.instance.strands != null) {
                            for (RopeEditor.Strand strand : Collections.unmodifiableList(editor.strands)) {
                                FaceNormalRenderer.drawBuffer(RenderState.lineProgram, strand.mesh);
                            }
                        }
                    }
                    // When busy, nodes are drawn in display form (false). Otherwise the wire
                    // preview scene is drawn with the MVP matrix and a fresh identity copy, if one
                    // exists.
                    if (isBusy(WireEditor.this)) {
                        RopeEditor.instance.drawNodes(false);
                    } else {
                        Scene wireScene = RopeEditor.instance.wireScene;
                        if (wireScene != null) {
                            wireScene.drawMeshesMain(0, RenderState.mvpMatrix, GeometryUtils.IDENTITY_MATRIX.clone());
                            ShaderProgram shader = RenderState.lineProgram;
                        }
                    }
                    FaceNormalRenderer.drawColored(RenderState.lineProgram, color, 5);
                } catch (Exception e) {
                    Log.e("MY_ERROR_RENDER",
                            androidx.activity.result.a_2.a("DRAWFRAME path ").append(e.getMessage()).toString());
                }
            }

            @Override
            public final void prepare() {
                // Binds the pick framebuffer, clears it to transparent black, draws the nodes in
                // pick form (true), then rebinds framebuffer 0 so normal drawing is unaffected.
                GLES20.glBindFramebuffer(36160, RenderState.pickFbo);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(16640);
                RopeEditor.instance.drawNodes(true);
                GLES20.glBindFramebuffer(36160, 0);
            }

            @Override
            public final void applyViewport(int[] iArr) {
            }
        };
    }

    @Override
    public final void onBackPressed() {
        // Going back reapplies the section colours for the current face set.
        updateSectionColors(Scene.instance, this.selectedSections);
    }

    // Colours the vertices of the given faces with their face colour and clears all others.
    public final void updateSectionColors(Scene scene, ArrayList<Face> arrayList) {
        int groupId;
        // The low 32 bits of the current time serve as a fresh mark. Only faces stamped in this
        // call match it, so marks from earlier calls need no clearing.
        int abs = Math.abs((int) (System.currentTimeMillis()));
        Iterator<Face> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().mark = abs;
        }
        Iterator<SceneObject2> it2 = scene.objects.iterator();
        while (it2.hasNext()) {
            for (Face face : it2.next().faces) {
                if (abs == face.mark) {
                    Iterator<Vertex> it4 = face.dots.iterator();
                    while (it4.hasNext()) {
                        groupId = it4.next().groupId;
                        // Offsets 5 to 8 from a vertex's groupId receive the face's four colour
                        // components in the face's vertex buffer.
                        face.context.vertexBuffer.put(groupId + 5, face.color[0]);
                        face.context.vertexBuffer.put(groupId + 6, face.color[1]);
                        face.context.vertexBuffer.put(groupId + 7, face.color[2]);
                        face.context.vertexBuffer.put(groupId + 8, face.color[3]);
                    }
                } else {
                    Iterator<Vertex> it5 = face.dots.iterator();
                    while (it5.hasNext()) {
                        groupId = it5.next().groupId;
                        // Unselected faces get all four components zeroed, so highlights from
                        // earlier selections are removed.
                        face.context.vertexBuffer.put(groupId + 5, 0.0f);
                        face.context.vertexBuffer.put(groupId + 6, 0.0f);
                        face.context.vertexBuffer.put(groupId + 7, 0.0f);
                        face.context.vertexBuffer.put(groupId + 8, 0.0f);
                    }
                }
            }
        }
    }
}
