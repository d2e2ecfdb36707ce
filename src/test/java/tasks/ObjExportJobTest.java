/*
 * Drives the activity by passing bare views with a button id to the GL view's click handler, then
 * checks the OBJ export's files and the share intent built from them. The first test selects
 * everything, exports the selection, waits for the done toast and reads the written OBJ and its
 * companion files, then shares them. The second test forces a state where no interstitial is due.
 * It shows that the scene export stops at the ads dialog and writes nothing until param 40 is set.
 * The tests set static state, and tearDown resets it.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;
import app.tasks.MeshEditOps;
import app.scene.Scene;
import app.ui.AdsDialogController;

/** Jobs 18 and 19: export the scene or the selection as OBJ + MTL, then share the exported files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ObjExportJobTest {
    /**
     * Runs after every test, so statics this test changed, such as aMain.adState or the stored
     * params, do not carry into the next launch.
     */
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * A bare View carries only the id, so the handler is reached by id alone, without a layout or
     * an inflated button.
     */
    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /** Select all at object level, "Selected to OBJ" (507): the interstitial shows and is dismissed, then the files are written; 10192 shares them. */
    @Test
    public void selectionExportRunsAfterTheAdAndShareSendsTheFiles() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // The first start opens a help activity; popping it here makes the later
        // getNextStartedActivity return the share chooser instead.
        AppStart.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity(); // the help screen the first start opens
        click(activity, 5512);
        click(activity, 505);
        // The count is kept because the exported file name embeds it: with 12 selected elements
        // the name must contain "_selected12".
        int selected = MeshEditOps.getSelectedElements(Scene.instance).size();
        assertTrue(selected > 0);

        // The text is read from resources before the click, so the wait compares against the
        // localized string the toast shows.
        String done = activity.getString(R.string.succesExportDone);
        click(activity, 507);
        AppStart.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the ad's loaded callback (ActionTask3 1) did not run", activity.connecting.get());
        // Param 100 is read as the full path of the OBJ just written.
        File obj = new File(DatabaseHolder.getParamString(100));
        assertEquals(new File(activity.getFilesDir(), "3DMap/obj"), obj.getParentFile());
        assertTrue(obj.getName(), obj.getName().contains("_selected" + selected));
        String text = new String(Files.readAllBytes(obj.toPath()), StandardCharsets.UTF_8);
        // Vertex and face lines must each follow a CRLF, which also shows at least one of each was
        // written.
        assertTrue(text.contains("\r\nv ") && text.contains("\r\nf "));
        // The mtllib line names the MTL file by its bare name, followed by a space, rather than by
        // its full path.
        assertTrue(text.contains("\r\nmtllib " + new File(MainHelper.tag).getName() + " ")); // the line readers take the .mtl from
        assertTrue(new File(MainHelper.tag).length() > 0);
        for (String png : MainHelper.exportedFiles) assertTrue(png, new File(png).length() > 0);

        click(activity, 10192);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("com.solrifen.a3dmappro.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith(obj.getName()));
        // Two Uris plus one per exported file: three textures give five Uris, the first being the
        // OBJ checked above.
        assertEquals(2 + MainHelper.exportedFiles.length, uris.size());
    }

    /** While no interstitial is due (a rewarded ad is still loading), the full version (param 40) decides. */
    @Test
    public void sceneExportWithoutAdNeedsTheFullVersion() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // With adState 2, shouldShowAds returns false, and the next assert confirms that the
        // export takes the branch with no interstitial.
        aMain.adState = 2; // the rewarded ad has not answered yet
        assertFalse(AdsDialogController.shouldShowAds(activity));
        File dir = new File(activity.getFilesDir(), "3DMap/obj");

        String done = activity.getString(R.string.succesExportDone);
        click(activity, 10160);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof AdsDialogController);
        assertTrue(activity.renderer.currentState instanceof AdsDialogController);
        // Without the full version the click only opens the dialog state, so the export folder is
        // never created.
        assertFalse(dir.exists());

        DatabaseHolder.setParamInt(40, 1); // as AdsDialogController.recordPurchase records it
        click(activity, 10160);
        AppStart.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        File obj = new File(DatabaseHolder.getParamString(100));
        assertEquals(dir, obj.getParentFile());
        // A whole-scene export has no "_selected" suffix in its file name.
        assertFalse(obj.getName().contains("_selected"));
        assertTrue(obj.length() > 0);
    }
}
