package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.files.DatabaseHolder;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.ui.WeaponsFragment;

/** Job 14: after the weapons screen's store button, an arriving .3dm becomes the user's current weapon. */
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
        activity.renderer.openGroupState();
        AppStart.waitFor(() -> true);
        ((WeaponsFragment) activity.renderer.currentState).rootView.findViewById(R.id.btn_netstore).performClick();
        assertTrue(WeaponsFragment.isImporting);

        File gun = new File(activity.getCacheDir(), "gun.3dm");
        try (InputStream in = activity.getResources().openRawResource(R.raw.example3); FileOutputStream out = new FileOutputStream(gun)) {
            in.transferTo(out);
        }
        // what ActivityImportFile hands to aMain for the store's file
        Intent arrived = new Intent().putExtra("uri", Uri.fromFile(gun).toString()).putExtra("ext", "3DM")
                .putExtra("displayName", "gun.3dm").putParcelableArrayListExtra("uris", new ArrayList<Uri>());
        activity.handleIncomingIntent(arrived);
        File dir = new File(activity.getFilesDir(), "userweaponfile");
        AppStart.waitFor(() -> DatabaseHolder.getParamInt(78, 0) != 0 && RenderState.importPhase == 0);
        assertNotEquals(String.join(" | ", GeometryUtils.logMessages), 0, DatabaseHolder.getParamInt(78, 0));
        assertEquals(1, dir.list().length);
    }
}
