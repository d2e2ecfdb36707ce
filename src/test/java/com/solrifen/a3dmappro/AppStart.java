package com.solrifen.a3dmappro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.files.DatabaseHolder;
import app.scene.Scene;

/** Test support: starts aMain as the launcher does on a phone and waits for the app's own threads. */
public final class AppStart {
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
        controller.setup();
        waitFor(() -> Scene.instance != null);
        return controller;
    }

    /** Idles the main looper until done holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app keeps the scene and the database in statics; the next test must not see them. */
    public static void clearStatics() {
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
    }
}
