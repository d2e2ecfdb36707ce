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
import app.mesh.RenderState;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.ui.ModelScreen;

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
        Thread gl = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 60000; !answered.get() && System.currentTimeMillis() < end; ) {
                if (RenderState.pickRequested) {
                    RenderState.pickedId = colourId;
                    RenderState.pickRequested = false;
                    answered.set(true);
                }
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
        Scene.buffering = null;
        MainHero.instance = null;
        ModelScreen.targetTouch.id = -1; // a finger a test left held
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
