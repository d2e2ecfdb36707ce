/*
 * Writes small OBJ texts to the cache directory, opens each one through the library's import
 * button and the document picker's result, then checks how the scene changed. The pick helper
 * walks that path: it opens the library state, presses import, and checks that request 2 asked for
 * ACTION_OPEN_DOCUMENT. It then hands back the file's Uri as the picker's result. Each test waits
 * for a signal that the import finished and for RenderState.busyState to return to 0 before
 * asserting. The three cases are a textured quad that is scaled down, a plain triangle kept as one
 * face, and vertices without faces, which add nothing.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;
import app.ui.LibraryFragment;
import app.ui.SwipeControlScene;

/** Job 10: an OBJ file picked through the library's import button merged into the scene. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ObjImportJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * The library (140) and its import button: the project comes back and the system picker is asked for a
     * file (request 2); the picker returns the chosen file's Uri.
     */
    private static void pick(aMain activity, File file) throws Exception {
        // Pops the help screen of the first start, so the request read after the import click is
        // the picker's.
        shadowOf(activity).getNextStartedActivityForResult(); // the help screen the first start opens
        View library = new View(activity);
        library.setId(140);
        activity.glView.onClick(library);
        // The import button lives in the fragment's content, so the state must be LibraryFragment
        // before it is looked up.
        AppStart.waitFor(() -> activity.renderer.currentState instanceof LibraryFragment);
        ((LibraryFragment) activity.renderer.currentState).content.findViewById(R.id.btn_import).performClick();
        // Waits until the app is idle, so the click has had time to start the picker request.
        AppStart.waitFor(AppStart::appIdle);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        assertEquals(2, asked.requestCode);
        // Delivers RESULT_OK with the file Uri as data, the way a picker answers request 2.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void objFileIsMergedSelectedAndShrunkToHundredUnits() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file is written in the app's own cache directory, so a file Uri to it can be read.
        File obj = new File(activity.getCacheDir(), "big.obj");
        try (FileWriter w = new FileWriter(obj)) {
            // with texture coordinates the importer keeps the file's size, only shrinking it to 100 units
            w.write("o Big\nv 0 0 0\nv 500 0 0\nv 500 50 0\nv 0 50 10\nvt 0 0\nf 1/1 2/1 3/1 4/1\n");
        }
        Scene scene = Scene.instance;
        int before = scene.objects.size();
        pick(activity, obj);
        // Both conditions are needed, so the asserts do not run while the merged object is still
        // being processed.
        AppStart.waitFor(() -> scene.objects.size() > before && RenderState.busyState == 0);
        // The failure message joins the importer's log with " | ", so a failed merge shows why.
        assertEquals(String.join(" | ", GeometryUtils.logMessages), before + 1, scene.objects.size());
        assertTrue(activity.renderer.currentState instanceof SwipeControlScene);
        float[] size = activity.renderer.currentRenderer.sizeValues;
        // Only the largest of the three sizes is checked, within 0.5 of 100.
        assertEquals(100f, Math.max(size[0], Math.max(size[1], size[2])), 0.5f);
    }

    @Test
    public void plainTriangleObjIsMerged() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obj = new File(activity.getCacheDir(), "tri.obj");
        try (FileWriter w = new FileWriter(obj)) {
            w.write("v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n"); // one triangle, no texture coordinates
        }
        Scene scene = Scene.instance;
        int before = scene.objects.size();
        pick(activity, obj);
        AppStart.waitFor(() -> scene.objects.size() > before && RenderState.busyState == 0);
        assertEquals(String.join(" | ", GeometryUtils.logMessages), before + 1, scene.objects.size());
        // The new object is appended at index before; its first face keeps all three corners.
        assertEquals(3, scene.objects.get(before).faces.get(0).dots.size());
    }

    @Test
    public void objWithoutFacesIsNotMergedAndTheEditorIsReset() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obj = new File(activity.getCacheDir(), "points.obj");
        try (FileWriter w = new FileWriter(obj)) {
            w.write("v 0 0 0\nv 1 0 0\nv 0 1 0\n");
        }
        Scene scene = Scene.instance;
        int before = scene.objects.size();
        // Nothing is merged in this case, so a new log message is the only sign that the import
        // has finished.
        int logged = GeometryUtils.logMessages.size();
        pick(activity, obj);
        AppStart.waitFor(() -> GeometryUtils.logMessages.size() > logged && RenderState.busyState == 0);
        assertEquals(before, scene.objects.size());
        // After the rejected file, the editor is back in the renderer's main screen state.
        assertEquals(activity.renderer.mainScreenState, activity.renderer.currentState);
    }
}
