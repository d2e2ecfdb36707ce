/*
 * Starts the app the way the launcher does, then snapshots the window to a PNG and pauses the
 * activity so it saves its project. It prints the granted permissions, the OpenGL ES version, the
 * files written and the app's log. The final assertions check that the saved project file has
 * content and that parameter 82 names it. The printed output is for reading; only the asserts
 * decide the result.
 */
package com.solrifen.a3dmappro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    @After
    public void clearStatics() {
        AppStart.clearStatics();
    }

    @Test
    public void launcherStartCreatesAndSavesFirstProjectAndShowsOverlay() throws Exception {
        // the launcher's Intent; the user taps Allow for every permission; the device reports OpenGL ES 3.0
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Reads back the 0x30000 that AppStart.launch set, printed later in hex as 30000.
        int gles = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion;
        assertNotNull("no project was opened or created", Scene.instance);
        assertNotNull(activity.overlayLayout.getParent());
        // the main screen (nothing selected) shows the library button; the eye (777) only comes with a selection
        View library = activity.overlayLayout.findViewById(140);
        assertTrue(library != null && library.isShown());

        View window = activity.getWindow().getDecorView();
        // Under native graphics mode, drawing the decor view into this bitmap gives the pixels
        // written to the PNG.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Pausing starts the autosave that the wait below lets finish.
        controller.pause();
        String name = Scene.instance.sceneName;
        File saved = new File(activity.getFilesDir(), "projects/" + name);
        AppStart.waitFor(AppStart::appIdle); // the autosave thread is over
        // Peek leaves the intent in the queue; null means the app started no other activity.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        controller.stop();

        System.out.println("aMain started: OpenGL ES 0x" + Integer.toHexString(gles) + ", granted " + String.join(", ", asked));
        System.out.println("project: " + name + " (last project, param 82: " + DatabaseHolder.getParamString(82) + ")");
        System.out.println("files written:");
        // root skips the parent's path and its separator, so each file prints relative to the
        // folder above files; a parent path of 10 characters gives root 11, cutting the slash as
        // well.
        list(activity.getFilesDir().getParentFile(), activity.getFilesDir().getParentFile().getPath().length() + 1);
        System.out.println("activity started by the app: " + (next == null ? "none" : next.getComponent().getShortClassName()));
        System.out.println("app log: " + String.join(" | ", GeometryUtils.logMessages));
        System.out.println("window: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        // A save must leave more than 8 bytes in the project file.
        assertTrue(saved.length() > 8);
        // Parameter 82 keeps the name of the last project.
        assertEquals(name, DatabaseHolder.getParamString(82));
    }

    private static void list(File dir, int root) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that isn't a readable folder.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) list(f, root);
            else System.out.println("  " + f.getPath().substring(root) + " " + f.length() + " bytes");
        }
    }
}
