package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.files.DatabaseHolder;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.ui.WeaponsFragment;

/** Job 14: after the weapons screen's store button, a .3dm the store sends to the import screen becomes the user's current weapon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class WeaponImportJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void arriving3dmIsSavedAsUserWeaponAndSelected() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the weapon list; no editor button opens it (the play screen that would is not in the first commit)
        activity.renderer.openGroupState();
        AppStart.waitFor(() -> activity.renderer.currentState instanceof WeaponsFragment);
        ((WeaponsFragment) activity.renderer.currentState).rootView.findViewById(R.id.btn_netstore).performClick();
        assertTrue(WeaponsFragment.isImporting);

        File gun = new File(activity.getCacheDir(), "gun.3dm");
        try (InputStream in = activity.getResources().openRawResource(R.raw.example3); FileOutputStream out = new FileOutputStream(gun)) {
            in.transferTo(out);
        }
        // the store sends the file to the import screen, whose Import starts aMain with it
        Intent sent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(gun)).setClass(activity, ActivityImportFile.class);
        ActivityImportFile screen = Robolectric.buildActivity(ActivityImportFile.class, sent).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // what aMain started before (its help)
        screen.findViewById(R.id.btn_import).performClick();
        AppStart.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AppStart.launch(shadowOf(screen).getNextStartedActivity());

        File dir = new File(activity.getFilesDir(), "userweaponfile");
        AppStart.waitFor(() -> DatabaseHolder.getParamInt(78, 0) != 0 && RenderState.importPhase == 0 && AppStart.appIdle());
        assertNotEquals(String.join(" | ", GeometryUtils.logMessages), 0, DatabaseHolder.getParamInt(78, 0));
        assertEquals(1, dir.list().length);
    }
}
