package com.solrifen.a3dmappro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import actor.MainHero;
import app.files.DatabaseHolder;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.nav.GraphNode;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.ui.EpisodeEditor;
import app.ui.ModelScreen;
import app.ui.ObjectSettingsHandler;
import app.ui.TouchPoint;

/** Test support: starts aMain as the launcher does on a phone and waits for the app's own threads. */
public final class AppStart {
    /** The threads that ran before the last launch: the host's and the test runner's. */
    private static Set<Thread> hostThreads = new HashSet<>();

    private AppStart() {
    }

    /** Grants what the manifest asks for, reports OpenGL ES 3.0, starts aMain and waits for its first project. */
    public static ActivityController<aMain> launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, aMain.class);
        }
        ActivityController<aMain> controller = Robolectric.buildActivity(aMain.class, intent);
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        hostThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
        controller.setup();
        // idle as a user sees it: the first project is in, and the start's load/save thread is over
        if (!settle(() -> Scene.instance != null && appIdle())) {
            throw new IllegalStateException("the start did not end: " + appThreads());
        }
        return controller;
    }

    /** One touch event on the GL view, as the finger makes it. */
    public static void touch(aMain activity, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        activity.glView.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger put down and held on the bottom-left cell (column 0, row 8): the screens take it as the target pointer. */
    public static void holdTargetCell(aMain activity) {
        touch(activity, MotionEvent.ACTION_DOWN, aMain.buttonSize / 2f, aMain.toolbarHeight * 8.5f);
    }

    /**
     * A tap at x, y on the GL view, with the GL thread's part played: the pick the tap asks for is answered with
     * the colour id drawn under the finger, as SceneRenderer.handlePicking reads it. The tap comes more than 200 ms
     * after the last one (sooner is a double tap); an up 150 ms or more after its down is a press, so the user taps again.
     */
    public static void tapPicking(aMain activity, float x, float y, int colourId) throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        RenderState.pickRequested = false; // a pick no GL thread answered before is long over
        Thread gl = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 60000; !answered.get() && System.currentTimeMillis() < end; ) {
                if (RenderState.pickRequested) {
                    RenderState.pickedId = colourId;
                    RenderState.pickRequested = false;
                    answered.set(true);
                }
                Thread.onSpinWait();
            }
        }, "GL");
        gl.setDaemon(true);
        gl.start();
        for (int tries = 0; tries < 3; tries++) {
            while (ModelScreen.lastUpdateTime + 200 >= System.currentTimeMillis()) {
                Thread.sleep(10);
            }
            long lastTap = ModelScreen.lastUpdateTime;
            touch(activity, MotionEvent.ACTION_DOWN, x, y);
            touch(activity, MotionEvent.ACTION_UP, x, y);
            if (ModelScreen.lastUpdateTime != lastTap) {
                break; // taken as a tap
            }
        }
        gl.join();
        if (!answered.get()) {
            throw new IllegalStateException("the tap asked the GL thread for no pick");
        }
    }

    /** One touch event of fingers 0, 1, ... at the given x, y pairs. */
    private static void fingers(aMain activity, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        activity.glView.onTouchEvent(MotionEvent.obtain(t, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** 146 opens the episode editor, once the GL surface has reported the view's size (onSurfaceChanged never runs here). */
    public static void openEpisodeEditor(aMain activity) throws InterruptedException {
        RenderState.screenWidth = activity.glView.getWidth();
        RenderState.screenHeight = activity.glView.getHeight();
        View button = new View(activity);
        button.setId(146);
        activity.glView.onClick(button);
        waitFor(() -> true); // the editor's panel is laid out
    }

    /**
     * The box tapped (the pick answered with it) and made a sensor in object settings (301): the Sensor mechanism and
     * the Sensor collision kind, whose touch fires it (with robolectric.useRealSpinnerSelection on); then the episode
     * editor with a mechanic event on the box's mechanism dropped at x, y (its label, then Get takes the selected
     * box's). Returns the event node; the editor stays open.
     */
    public static GraphNode sensorEpisode(aMain activity, SceneObject2 box, float x, float y) throws InterruptedException {
        tapPicking(activity, 160, 200, box.pickId);
        waitFor(() -> box.selected);
        View button = new View(activity);
        button.setId(301);
        activity.glView.onClick(button);
        waitFor(() -> true);
        View panel = ((ObjectSettingsHandler) activity.renderer.currentState).panelView;
        ((Spinner) panel.findViewById(R.id.mechanicTypeid)).setSelection(5); // Sensor
        waitFor(() -> true);
        ((Spinner) panel.findViewById(R.id.collisionid)).setSelection(3); // Sensor
        waitFor(() -> true);
        activity.onBackPressed();
        openEpisodeEditor(activity);
        GraphNode event = dragEpisodeNode(activity, 0, x, y); // node_mm_event
        activity.findViewById(R.id.tv_mechanic).performClick();
        activity.findViewById(R.id.btn_get).performClick();
        return event;
    }

    /** Palette icon n pressed in its cell, dragged out of the palette and dropped at x, y on the GL view: the node the editor added. */
    public static GraphNode dragEpisodeNode(aMain activity, int n, float x, float y) {
        GridView palette = activity.findViewById(R.id.gr_addnew);
        int[] from = new int[2];
        int[] on = new int[2];
        palette.getLocationInWindow(from);
        activity.glView.getLocationInWindow(on);
        x += on[0] - from[0]; // the palette's own coordinates, which its touch events carry
        y += on[1] - from[1];
        View icon = palette.getChildAt(n - palette.getFirstVisiblePosition()); // the finger goes down on the icon's cell
        float downX = icon.getLeft() + icon.getWidth() / 2f;
        float downY = icon.getTop() + icon.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, downY, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        return ((EpisodeEditor) activity.renderer.currentState).selectedNode; // the editor selects the node it adds
    }

    /**
     * A link drawn as the user draws it: a finger holds the target cell while another goes down on the right
     * half of the node shown at fromX, fromY and lifts on the node shown at toX, toY.
     */
    public static void linkEpisodeNodes(aMain activity, float fromX, float fromY, float toX, float toY) {
        float cellX = aMain.buttonSize / 2f;
        float cellY = aMain.toolbarHeight * 8.5f;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(activity, MotionEvent.ACTION_DOWN, cellX, cellY);
        fingers(activity, MotionEvent.ACTION_POINTER_DOWN | second, cellX, cellY, fromX + 20, fromY);
        fingers(activity, MotionEvent.ACTION_MOVE, cellX, cellY, toX, toY);
        fingers(activity, MotionEvent.ACTION_POINTER_UP | second, cellX, cellY, toX, toY);
        fingers(activity, MotionEvent.ACTION_UP, cellX, cellY);
    }

    /** Idles the main looper until done holds, for at most 60 s (a cap for a loaded machine, not a timing). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until done holds after the looper ran dry: what the last idle ran may have started more work. */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        do {
            waitFor(done);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        return done.getAsBoolean();
    }

    /** No load or save runs (the flags the app itself checks) and no thread the app started is left. */
    public static boolean appIdle() {
        return !aMain.loading && !aMain.saving && appThreads().isEmpty();
    }

    /** The threads the app started since the last launch that still run (Java names them Thread-N; play names its own). */
    public static List<Thread> appThreads() {
        List<Thread> live = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && !hostThreads.contains(t) && (t.getName().startsWith("Thread-") || t.getName().startsWith("3DMap"))) {
                live.add(t);
            }
        }
        return live;
    }

    /**
     * The app keeps the scene and the database in statics; the next test must not see them. The play loops
     * end as the app ends them (tickCounter no longer matches tickDelay) and every thread the test made the app
     * start is waited for.
     */
    public static void clearStatics() {
        CollisionBody.tickDelay = CollisionBody.tickCounter + 1;
        try {
            settle(() -> appThreads().isEmpty());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        List<Thread> left = appThreads();
        CollisionBody.tickDelay = 333; // the values CollisionBody starts with
        CollisionBody.tickCounter = 0;
        CollisionBody.isReady = false;
        CollisionBody.allBodies = new ArrayList<>();
        Mechanism.loopFrames.clear();
        Scene.buffering = null;
        MainHero.instance = null;
        for (TouchPoint finger : new TouchPoint[] {ModelScreen.primaryTouch, ModelScreen.secondTouch, ModelScreen.thirdTouch,
                ModelScreen.targetTouch, ModelScreen.fifthTouch, ModelScreen.sixthTouch, ModelScreen.seventhTouch, ModelScreen.eighthTouch}) {
            finger.id = -1; // the fingers a test left down, as resetTouchSlots lifts them
        }
        RenderState.pickRequested = false; // a pick a test left unanswered
        RenderState.screenWidth = RenderState.screenHeight = 0; // as before the GL surface reports its size
        aMain.adState = 0;
        aMain.startMillis = aMain.lastMillis = System.currentTimeMillis(); // as when the app's process starts
        Scene.instance = null;
        DatabaseHolder.instance = null;
        DatabaseHolder.helper = null;
        try { // FileProvider keeps the first test's folders per authority
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (!left.isEmpty()) {
            throw new IllegalStateException("the app's threads did not end: " + left);
        }
    }
}
