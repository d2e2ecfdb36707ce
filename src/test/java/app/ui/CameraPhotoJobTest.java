/*
 * Checks, in landscape under Robolectric, that the material list's camera button asks a camera app
 * for a photo at a path the app picks, and adds that file as a material once the camera answers.
 * The test registers an activity for ACTION_IMAGE_CAPTURE and walks from statistics through its
 * textures row to the ListController. It then presses the camera button, writes a small PNG where
 * the camera would, and returns RESULT_OK.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.scene.Scene;

/** Job 24: the camera button of the image list asks a camera app for a photo and adds it as a material. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CameraPhotoJobTest {
    @After
    public void tearDown() {
        // Runs after the test even when it fails, so app state that the launch left in statics
        // such as Scene.instance does not reach the next test.
        AppStart.clearStatics();
    }

    @Test
    public void cameraButtonTakesAPhotoIntoPhoto3dmapAndAddsItAsMaterial() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
        aMain activity = AppStart.launch(null).get();
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit intents only match filters with the DEFAULT category, so without it the capture
        // intent would resolve to no activity.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        View statistics = new View(activity);
        statistics.setId(562); // statistics, then its textures row
        activity.glView.onClick(statistics);
        StatisticsState stats = (StatisticsState) activity.renderer.currentState;
        // The list's adapter is not there at once, and clicking before it exists would fail on
        // getAdapter().
        AppStart.waitFor(() -> ((ListView) stats.statView.findViewById(R.id.lv_ratinglist)).getAdapter() != null);
        ListView rows = stats.statView.findViewById(R.id.lv_ratinglist);
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, rows.getAdapter().getItemId(3));
        ListController list = (ListController) activity.renderer.currentState;

        list.rootView.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult asked;
        // Skips earlier started activities until one has request code 7060; if none has it, asked
        // ends null and the next line fails.
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null && asked.requestCode != 7060) { }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.solrifen.a3dmappro.provider", output.getAuthority());
        File photo = new File(activity.photoPath);
        assertEquals(new File(activity.getExternalFilesDir(null), "3DMap/photo3dmap"), photo.getParentFile());
        assertTrue(photo.getName().matches("photo_\\d{8}_\\d{6}\\.png"));

        try (FileOutputStream out = new FileOutputStream(photo)) { // the camera app writes the photo
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data Intent is given: with EXTRA_OUTPUT set, the photo exists only at the path
        // written above.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // An always-true condition, used only to let posted work run before the materials are
        // read.
        AppStart.waitFor(() -> true);
        // The new material goes last and is named after the photo's file.
        assertEquals(photo.getName(), Scene.instance.materials.get(Scene.instance.materials.size() - 1).name);
    }
}
