package com.solrifen.a3dmappro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.files.DatabaseHolder;
import app.geometry.GeometryUtils;
import app.scene.Scene;

/**
 * The start command of the README: starts aMain the way the launcher does on a phone, writes
 * target/start.png of its window and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land") // the phone is turned as the app asks
public class FirstStartTest {
    /** The app keeps the scene and the database in statics; other tests in the same JVM must not see them. */
    @Before
    @After
    public void clearStatics() {
        Scene.instance = null;
        DatabaseHolder.instance = null;
    }

    @Test
    public void launcherStartCreatesAndSavesFirstProjectAndShowsOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user taps Allow for every permission the app asks for
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, aMain.class);
        ActivityController<aMain> controller = Robolectric.buildActivity(aMain.class, launcher);
        aMain activity = controller.get();
        // the device reports OpenGL ES 3.0, as a phone does
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);

        controller.setup();
        waitFor(() -> Scene.instance != null);
        assertNotNull("no project was opened or created", Scene.instance);
        assertNotNull(activity.overlayLayout.getParent());
        // the main screen (nothing selected) shows the library button; the eye (777) only comes with a selection
        View library = activity.overlayLayout.findViewById(140);
        assertTrue(library != null && library.isShown());

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        controller.pause();
        String name = Scene.instance.sceneName;
        File saved = new File(activity.getFilesDir(), "projects/" + name);
        waitFor(() -> saved.length() > 8 && name.equals(DatabaseHolder.getParamString(82)));
        Intent next = shadowOf(activity).peekNextStartedActivity();
        controller.stop();

        System.out.println("aMain started: OpenGL ES 0x" + Integer.toHexString(gles.reqGlEsVersion) + ", granted " + String.join(", ", asked));
        System.out.println("project: " + name + " (last project, param 82: " + DatabaseHolder.getParamString(82) + ")");
        System.out.println("files written:");
        list(activity.getFilesDir().getParentFile(), activity.getFilesDir().getParentFile().getPath().length() + 1);
        System.out.println("activity started by the app: " + (next == null ? "none" : next.getComponent().getShortClassName()));
        System.out.println("app log: " + String.join(" | ", GeometryUtils.logMessages));
        System.out.println("window: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        assertTrue(saved.length() > 8);
        assertEquals(name, DatabaseHolder.getParamString(82));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void list(File dir, int root) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) list(f, root);
            else System.out.println("  " + f.getPath().substring(root) + " " + f.length() + " bytes");
        }
    }
}
