/*
 * Runs an edit mode for one route, a Bone with its Joints. show() inflates the route panel and
 * hides the main panels. It also saves the renderer's active task and pick mode, then installs its
 * own picking renderer; hide() restores them and passes the route to the EditAction. Touch
 * handling runs in this order: onEnter() picks an id at the pointer, onSelect() toggles a tapped
 * joint, onDestroy() shifts the route using the second touch's motion while the camera follows,
 * and endDrag() clears the pick. applyViewport() marks the joints found in the pick results and
 * posts a UI refresh.
 */
package app.ui;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.listeners.DispatchClickListener;
import app.listeners.ImportActionClickListener;
import app.listeners.SwitchClickListener;
import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.mesh.VertexData;
import app.mesh2.MeshEditor;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import app.path.Bone;
import app.path.Joint;
import app.scene.Scene;
import graphics.render.Renderer;
import app.edit.EditAction;
import tasks.ActionTask3;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;

public final class RouteEditor extends BaseEditor {
    public final Bone route;

    // ID выделенной точки
    public int selectedPoint;

    // Кнопка для времени перемещения
    public ValueButton timeButton;
    /**
     * Stays null until show() inflates it; pauseScene() and hide() check for null before using it.
     */
    public View editorView = null;

    /**
     * Route center at the last camera step; the camera is moved by how far route.center has
     * shifted from it.
     */
    public float[] geom = new float[3];
    /**
     * When true, the one-point panel is shown instead of the points editor, a back step returns to
     * it, and hide() skips the EditAction.
     */
    public boolean singlePoint;
    /**
     * The renderer's activeTask from before show(), put back by hide().
     */
    public Renderer savedState;

    /**
     * SceneRenderer.pickMode from before show() set it to 7, put back by hide().
     */
    public int savedMode;
    /** Called with the route when the editor closes. */
    public final EditAction action;

    public RouteEditor(final ModelScreen host, final Bone route, final EditAction action, boolean singlePoint) {
        super(host);
        this.route = route;
        this.action = action;
        this.singlePoint = singlePoint;

        // When there is no overlay layout yet, the app is resumed and pauseScene() runs at once.
        if (host.app.overlayLayout == null) {
            host.app.onResume();
            pauseScene();
        }
    }

    /** The point picker's get and clear buttons: leave the editor once the point is handed on. */
    public final void close() {
        pauseScene();
    }

    /**
     * Scale for the center marker. It multiplies the distance to the route center by renderMode
     * and 0.05, then by 0.25 / shadowParams[1], then by shadowParams[0] / 0.1. For example, a
     * distance term of 2 with shadowParams {0.1, 0.25} gives 0.25/0.25*2 = 2, then 0.1/0.1*2 = 2.
     */
    public static float computeScale(RouteEditor editor) {
        float distance = SceneRenderer.distanceToTarget(editor.route.center) * SceneRenderer.renderMode * 0.05F;
        float[] shadowParams = Scene.instance.shadowParams;
        float scaled = 0.25F / shadowParams[1] * distance;
        return shadowParams[0] / 0.1F * scaled;
    }

    public final void toggleRoutePoint(Joint item) {

        item.marked = !item.marked;

        route.updateSelection();

        SoundManager.playSound(8); // нажатие кнопки

        // indexOf gives the joint's position in the route's list, not its pick id.
        String message = "RoutePoint ID=" + route.joints.indexOf(item);

        host.app.startBackgroundTask(message);

        // The camera only follows a joint that has just become marked while no target is set, so
        // unmarking never moves the view.
        if (item.marked && !ModelScreen.isTargetSet()) {
            float[] packedPos = item.getPackedPosition();
            host.uiBinding.setTargetCamera(packedPos);
        }

        updateTimeLabel();
    }

    /** After a pick marked points: shows the time of the first selected point. */
    public final void refreshRoute() {
        refresh();
    }

    public final void refresh() {
        updateTimeLabel();
    }

    /**
     * Shows the first selected joint's layer divided by 1000, so layer 2500 shows as 2.5. Hides
     * the button when nothing is selected, and does nothing before show() creates it.
     */
    public final void updateTimeLabel() {

        if (route.selectedJoints.size() > 0 && this.timeButton != null) {
            this.timeButton.view.setVisibility(View.VISIBLE);
            String label = "" + GeometryUtils.truncate1(route.getFirstSelectedJoint().layer / 1000f);
            ((Button) this.timeButton.view).setText(label);
        } else if (this.timeButton != null) this.timeButton.view.setVisibility(View.GONE);
    }

    @Override
    public final synchronized void pauseScene() {

        // Расширенное редактирование
        if (singlePoint && editorView != null && editorView.findViewById(R.id.layout_points_editor).getVisibility() == View.VISIBLE) {
            SoundManager.playSound(8); // нажатие кнопки

            editorView.findViewById(R.id.layout_onePointSelect).setVisibility(View.VISIBLE);
            editorView.findViewById(R.id.layout_points_editor).setVisibility(View.INVISIBLE);
            return;
        }

        // Сброс всех выделенных точек
        if (route.selectedJoints.size() > 0 && !singlePoint) {
            route.setJointsMarked(route.selectedJoints, false);
            route.updateSelection();
            updateTimeLabel();
            SoundManager.playSound(8); // нажатие кнопки
        }

        route.selected = true;

        // Всегда сохранять проект
        aMain app = this.host.app;
        // Autosave runs on every exit that gets past the single-point check above.
        app.startAutoSave(app);

        super.pauseScene();

        // View 405 is shown again unless the previous screen was the route list or the episode
        // editor.
        if (previous == null || (previous.getClass() != RouteListScreen.class && previous.getClass() != EpisodeEditor.class)) {
            this.host.app.postVisibility(405, true);
        }
    }

    @Override
    public final void onEnter() {
        super.onEnter();

        // onSelect() treats a positive result as a joint id. A value from -33 to -1 is stored in
        // stepCounter for onDestroy() to act on, and the route center is saved as the starting
        // point.
        selectedPoint = host.pickAtPointer();

        if (selectedPoint < 0 && selectedPoint >= -33) {
            SoundManager.playSound(8); // нажатие кнопки

            // Выделяем ID точки, но не добавляем в массив выделенных
            ModelScreen.stepCounter = selectedPoint;

            geom = route.center.clone();
        }
    }

    @Override
    public final void onSelect() {
        synchronized (this) {
            Joint item;

            // Нажата точка
            if (selectedPoint > 0) {

                item = Joint.findJointById(route, selectedPoint); // найти Point

                // An unknown id gives the EMPTY sentinel, and the tap is ignored.
                if (item == Joint.EMPTY) return; // защита от вылета

                // With no target set, the tap replaces the selection; with a target set, it adds
                // to it.
                if (!ModelScreen.isTargetSet()) route.setJointsMarked(route.selectedJoints, false);

                toggleRoutePoint(item);
            }
        }
    }

    // Выход из режима редактирования
    @Override
    public final void hide() {
        super.hide();
        // Turns off the highlight that show() turned on. Next, a route with no joints is removed
        // from the scene before the action runs, and in multi-point mode the action still receives
        // that route.
        Bone.showHighlight = false;

        // Мы вышли и при этом точек нет - то удалить маршрут
        if (route.joints.size() == 0) Bone.removeBone(Scene.instance, route);

        // Вызвать обработчик действия
        if (!singlePoint) action.apply(route);

        RenderState.cameraMode = RenderState.defaultCameraMode;

        host.uiBinding.bottomPanel.setVisibility(View.VISIBLE);
        host.app.setViewVisible(33, true);
        host.uiBinding.topPanel.setVisibility(View.VISIBLE);
        host.uiBinding.backButton.setText("<<");

        if (editorView != null) host.app.overlayLayout.removeView(editorView);

        RenderState.cameraZoom = 1;
        host.app.hideSystemUi(host.uiBinding);

        // Puts the renderer back as it was before show(): the fallback is cleared and the pick
        // mode and active task are restored from the saved copies.
        host.renderContext.fallbackTask = null;
        SceneRenderer.pickMode = savedMode;
        host.renderContext.activeTask = savedState;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The move rate is 0.003 per touch unit per unit of target distance while a target touch
        // is active, and 0.001 otherwise. For example, a 100-unit move at distance 10 with no
        // target shifts the route by 1.
        float someVal2 = (ModelScreen.targetTouch.id > -1) ? 0.003f : 0.001f;

        // Cases -11 and -12 use vertical motion (-11 inverted) and -13 uses horizontal motion,
        // each passing different arguments to translate(). Resetting the touch coordinate to its
        // last value means each call applies only new motion.
        if (ModelScreen.stepCounter == -11) {
            TouchPoint touchPoint = ModelScreen.secondTouch;
            float deltaY = (touchPoint.y - touchPoint.lastY) * -(someVal2 * SceneRenderer.targetDistance);
            route.translate(deltaY, RenderState.tempVector[2], 0);
            touchPoint.y = touchPoint.lastY;
        }

        if (ModelScreen.stepCounter == -12) {
            TouchPoint touchPoint = ModelScreen.secondTouch;
            float delta = touchPoint.y - touchPoint.lastY;
            route.translate(someVal2 * SceneRenderer.targetDistance * delta, RenderState.tempVector[0], 2);
            touchPoint.y = touchPoint.lastY;
        }

        if (ModelScreen.stepCounter == -13) {
            TouchPoint touchPoint = ModelScreen.secondTouch;
            float t1 = touchPoint.x - touchPoint.lastX;
            route.translate(someVal2 * SceneRenderer.targetDistance * t1, 1, 1);
            touchPoint.x = touchPoint.lastX;
        }

        // With a target set, the camera moves by how far the center has shifted since geom, and
        // geom is then updated so the next step adds only the new shift.
        if (ModelScreen.isTargetSet() && ModelScreen.stepCounter != 0) {
            // ДВИГАТЬ КАМЕРУ
            float[] diff = Vec3.subtract(route.center, geom);
            geom = route.center.clone();
            ObjectSettingView.moveCamera(diff);
        }
    }

    /**
     * Unlike onDestroy(), this moves the camera whether or not a target is set. Afterwards
     * stepCounter and selectedPoint are cleared so the next touch starts fresh.
     */
    @Override
    public final void endDrag() {

        // ДВИГАТЬ КАМЕРУ
        if (ModelScreen.stepCounter != 0)
            ObjectSettingView.moveCamera(Vec3.subtract(route.center, geom));

        // Сброс нажатых объектов
        ModelScreen.stepCounter = 0;
        selectedPoint = 0;
        super.endDrag();
    }

    @Override
    public final void show(BaseTouchHandler prev) {
        // Highlight stays on while editing; hide() switches it off.
        Bone.showHighlight = true;

        layerIds = new int[]{
                270
        };

        super.show(prev);

        editorView = ViewHelper.inflateInto(host.app, R.layout.activity_route);
        editorView.setVisibility(View.VISIBLE);

        // Only one of the two panels is made visible, chosen by singlePoint; pauseScene() later
        // switches from the points editor back to the one-point panel.
        if (singlePoint) editorView.findViewById(R.id.layout_onePointSelect).setVisibility(View.VISIBLE);
        else editorView.findViewById(R.id.layout_points_editor).setVisibility(View.VISIBLE);

        ((TextView) editorView.findViewById(R.id.caption)).setText(route.name);

        route.rebuildLineBuffer();

        editorView.findViewById(R.id.btn_videohelp).setOnClickListener(new ButtonClickListener3(this, 4));
        editorView.findViewById(R.id.btn_edit).setOnClickListener(new ButtonClickDispatcher(this, 4));
        editorView.findViewById(R.id.btn_get).setOnClickListener(new ImportActionClickListener(this, 3));
        editorView.findViewById(R.id.btn_clearall).setOnClickListener(new SwitchClickListener(this, 3));

        editorView.findViewById(R.id.btn_add).setOnClickListener(new MainClickListener(this, 5));
        editorView.findViewById(R.id.btn_delete).setOnClickListener(new DispatchClickListener(this, 7));
        CompoundButton closedCheckbox = (CheckBox) editorView.findViewById(R.id.chk_closed);

        closedCheckbox.setChecked(route.closed);
        // The checkbox gets route.closed before its listener is attached, so setting the initial
        // state fires no listener.
        closedCheckbox.setOnCheckedChangeListener(new FlagCheckListener5(this, 2));

        // Кнопка таймер маршрута
        timeButton = ValueButton.fromView(0.0f, 1000f, 0.01f, 10, editorView, R.id.btn_pause, new ValueSource2(this, 1), new FloatSetter(this, 1));

        // timeButton now exists, so this is the first updateTimeLabel() call that can show it.
        updateTimeLabel();

        route.selected = true;

        RenderState.cameraMode = RenderState.defaultCameraMode;
        host.uiBinding.backButton.setText("<<<");
        host.app.setViewVisible(33, false);
        host.uiBinding.topPanel.setVisibility(View.VISIBLE);
        host.uiBinding.bottomPanel.setVisibility(View.GONE);
        RenderState.cameraZoom = 1;

        // Виртуальный рендер
        SceneRenderer renderer = host.renderContext;

        // hide() restores the saved task and mode, so show() and hide() are expected to alternate.
        savedState = renderer.activeTask;

        renderer.activeTask = null;

        SceneRenderer.needsRedraw = true;
        savedMode = SceneRenderer.pickMode;
        SceneRenderer.pickMode = 7;

        // Виртуальный рендер
        Renderer state = new PanelCallback(renderer, this) {
            // Draws the route's joints and, when route.center is not the shared Bone.origin array
            // (compared by reference), a pillar there sized by computeScale. Errors are logged so
            // that one bad frame does not stop rendering.
            @Override
            public void draw() {
                try {
                    // Линия маршрута
                    route.drawJoints();

                    // Рисовать маркер по центру маршрута
                    if (route.center != Bone.origin) {
                        MeshEditor.sizeRatio = computeScale(RouteEditor.this);
                        host.renderContext.lineRenderer.drawPillar(
                                host.renderContext.lineRenderer.frontMesh,
                                RenderState.pillarIndex,
                                route.center);
                    }
                } catch (Exception ex) {
                    Log.e("MY_ERROR_RENDER", "DRAWFRAME path " + ex.getMessage());
                }
            }

            @Override
            public void prepare() {
                // Установить буфер рисования
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.framebuffer);

                GLES20.glClearColor(0, 0, 0, 0);

                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

                GLES20.glUseProgram(RenderState.lineColorProgram.programId);

                // Рисуем точки маршрута
                ShaderProgram program = RenderState.lineColorProgram;
                ArrayList<Joint> joints = route.joints;
                if (joints.size() > 0) {
                    // Walks an unmodifiable view of the joints; a joint with no material, buffer
                    // or vertices is skipped.
                    for (Joint joint : Collections.unmodifiableList(joints)) {
                        VertexData mesh = joint.material;
                        if (mesh != null && program != null) {
                            FloatBuffer buffer = mesh.buffer;
                            if (buffer != null && mesh.count != 0) {
                                // Each joint's transform is rebuilt from identity and its
                                // positions on every frame, so transforms from earlier frames
                                // never build up.
                                Matrix.setIdentityM(joint.transform, 0);
                                float[] position = joint.positions;
                                Matrix.translateM(joint.transform, 0, position[0], position[1], position[2]);
                                RenderState.uploadMvpMatrix(program.uMatrix, joint.transform,
                                        RenderState.viewMatrix, RenderState.projectionMatrix);
                                GLES20.glEnableVertexAttribArray(program.aPosition);
                                ((Buffer) buffer).position(0);
                                // Position reads 3 floats from offset 0 and color reads 4 floats
                                // from float offset 5, interleaved with mesh.stride.
                                GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, mesh.stride, buffer);
                                GLES20.glEnableVertexAttribArray(program.uColor);
                                ((Buffer) buffer).position(5);
                                GLES20.glVertexAttribPointer(program.uColor, 4, GLES20.GL_FLOAT, false, mesh.stride, buffer);
                                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.count);
                                GLES20.glDisableVertexAttribArray(program.uColor);
                                GLES20.glDisableVertexAttribArray(program.aPosition);
                            }
                        }
                    }
                }

                // Рисовать маркер по центру маршрута
                if (route.center != Bone.origin) {
                    MeshEditor.sizeRatio = computeScale(RouteEditor.this);
                    MeshEditor.sizeScale = MeshEditor.sizeRatio * 1.5f;
                    host.renderContext.lineRenderer.drawMarker(
                            host.renderContext.lineRenderer.frontMesh,
                            route.center);
                }

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            // Запускается в GL потоке
            @Override
            public void applyViewport(int[] serializedData) {
                // Scans the pick results from index 1 and marks each positive joint id, skipping
                // an id equal to the last one handled. For example, {x, 4, 4, 0, 7} marks joints 4
                // and 7.
                int serializedDataLength = serializedData.length;

                int newPickedPointId = 0;

                boolean point = false;

                for (int j = 1; j < serializedDataLength; j++) {

                    // ID определенной точки
                    int touchPointId = serializedData[j];

                    // Если только что не обрабатывали эту точку
                    if (newPickedPointId != touchPointId) {
                        if (touchPointId > 0
                                && (newPickedPointId = touchPointId) > 0) {
                            // Поиск по ID
                            Joint item2 = Joint.findJointById(route, touchPointId);

                            if (item2 == Joint.EMPTY) continue; // защита от вылета

                            item2.marked = true;
                            route.updateSelection();
                            point = true;
                        }
                    }
                }

                // A refresh is posted to the UI thread only when at least one joint was marked.
                if (point) {
                    // Вывод на UI Thread
                    host.app.runOnUiThread(new ActionTask3(this, 5));
                }
            }
        };

        // Изменить источник рендера
        renderer.fallbackTask = state;
    }


}
