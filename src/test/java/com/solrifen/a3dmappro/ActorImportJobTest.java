/*
 * Drives the running app as a user would to import actors. A source file is written into the
 * public Downloads folder, buttons are pressed by id on the GL view, and the system document
 * picker is answered with that file. Each test then waits on the scene's lists and on the app's
 * load, save and worker threads before asserting, since the import runs off the main looper.
 * Statics are cleared after each test.
 */
package com.solrifen.a3dmappro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import actor.Actor;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;
import app.ui.ActorListScreen;
import app.ui.LibraryFragment;

/** Jobs 12 and 13: a GLB picked from the actor list becomes an actor of the scene; so does the selection (button 529), animated. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ActorImportJobTest {
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
    }

    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * Passes a throwaway view that carries only the id, so a button can be pressed without finding
     * it on the overlay.
     */
    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /** The system picker the app started for this request answers with the picked file (earlier starts, such as the help, are passed over). */
    private static void pick(aMain activity, int requestCode, File picked) {
        // Skips started activities until the one with this request code; should the queue run out
        // first, the null result ends the test with an exception.
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(activity).getNextStartedActivityForResult();
        } while (picker.requestCode != requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Delivers RESULT_OK with the file's Uri as data, as the picker would return it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static File inDownloads(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder may not exist yet; the file itself is left for the caller to write.
        dir.mkdirs();
        return new File(dir, name);
    }

    @Test
    public void glbPickedFromTheActorListIsCopiedToActorLibAndLoadedAsActor() throws Exception {
        aMain activity = AppStart.launch(null).get();
        File glb = inDownloads("robot.glb");
        try (InputStream in = activity.getResources().openRawResource(R.raw.robot3); FileOutputStream out = new FileOutputStream(glb)) {
            in.transferTo(out);
        }
        Scene scene = Scene.instance;
        // Actors are kept in the scene's textures list, and the new one is expected at index
        // before.
        int before = scene.textures.size();
        click(activity, 145);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof ActorListScreen);
        ((ActorListScreen) activity.renderer.currentState).rootView.findViewById(R.id.btn_add).performClick();

        // Request code 3 is the actor list's add picker; the library's import below uses 2.
        pick(activity, 3, glb);
        // Copying and loading finish off the main looper, so both the count and appIdle are
        // awaited.
        AppStart.waitFor(() -> scene.textures.size() > before && AppStart.appIdle());
        assertTrue(new File(activity.getFilesDir(), "actorlib/robot.glb").exists());
        assertEquals(before + 1, scene.textures.size());
        assertEquals("robot.glb", scene.textures.get(before).description);
    }

    @Test
    public void button529ExportsSelectionAndImportsItAsPendingAnimatedActor() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        // a model imported through the library's Import is left as the only selection
        File obj = inDownloads("part.obj");
        try (FileWriter w = new FileWriter(obj)) {
            // One object with four vertices, one texture coordinate and a single four-corner face.
            w.write("o Part\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 1\nvt 0 0\nf 1/1 2/1 3/1 4/1\n");
        }
        int objects = scene.objects.size();
        click(activity, 140);
        ((LibraryFragment) activity.renderer.currentState).content.findViewById(R.id.btn_import).performClick();
        AppStart.waitFor(() -> Scene.instance == scene && AppStart.appIdle());
        pick(activity, 2, obj);
        AppStart.waitFor(() -> scene.objects.size() > objects && RenderState.busyState == 0 && AppStart.appIdle());

        int before = scene.textures.size();
        click(activity, 529);
        // The condition already holds, so this is one idle pass of the main looper.
        AppStart.waitFor(() -> true); // the actor list update posted to the UI thread
        // The app's log messages become the failure message.
        assertEquals(String.join(" | ", GeometryUtils.logMessages), before + 1, scene.textures.size());
        Actor actor = scene.textures.get(before);
        assertTrue(actor.pending);
        assertFalse(actor.hidden); // its skin and animations make it animated, not a hidden static model
        assertTrue(new File(activity.getFilesDir(), "actorlib/" + actor.description + ".glb").exists());
    }
}
