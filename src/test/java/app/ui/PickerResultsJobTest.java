package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityOpenFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.files.DatabaseHolder;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.scene.Scene;
import app.scene.SceneObject2;

/**
 * The pickers the app starts for a result, answered with the Intent the picker returns: the system picker
 * (ACTION_OPEN_DOCUMENT) gives the picked file's Uri, the app's file browser gives path, filename and ext.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerResultsJobTest {
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // spinners report a selection only when it changes, as on a phone
    }

    @After
    public void tearDown() {
        AppStart.clearStatics();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /** A file on the phone's shared storage, with the bytes of one of the app's resources. */
    private static File onPhone(aMain activity, String folder, String name, int raw) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        try (InputStream in = activity.getResources().openRawResource(raw); FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            in.transferTo(out);
        }
        return new File(dir, name);
    }

    /**
     * A file the user picks in the system picker, as the file Uri the picker returns (a provider's content Uri
     * is read through a ParcelFileDescriptor, which Robolectric cannot close on Java 17 without opening java.io).
     */
    private static Uri document(aMain activity, String name, int raw) throws Exception {
        return Uri.fromFile(onPhone(activity, Environment.DIRECTORY_DOWNLOADS, name, raw));
    }

    /** The picker the app started with this request code (earlier ones, such as the first start's help, are passed over). */
    private static ShadowActivity.IntentForResult started(aMain activity, int requestCode) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && next.requestCode != requestCode);
        assertTrue("no picker started for request " + requestCode, next != null);
        return next;
    }

    /** The system picker started for this request answers with the picked document. */
    private static void pickDocument(aMain activity, int requestCode, String type, Uri picked) {
        ShadowActivity.IntentForResult picker = started(activity, requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals(type, picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** Request 2: Import on the library screen; the .3dm picked in the system picker is merged into the project, a broken one is not. */
    @Test
    public void libraryImportMergesA3dmPickedInTheSystemPicker() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene project = Scene.instance;
        int before = project.objects.size();
        Uri lib = document(activity, "Lib.3dm", R.raw.lib1);
        int added = aMain.loadScene(activity, lib.toString(), false).objects.size();
        click(activity, 140);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof LibraryFragment);
        ((LibraryFragment) activity.renderer.currentState).content.findViewById(R.id.btn_import).performClick();
        AppStart.waitFor(() -> Scene.instance == project && AppStart.appIdle());

        pickDocument(activity, 2, "*/*", lib);
        AppStart.waitFor(() -> project.objects.size() == before + added && AppStart.appIdle());
        assertTrue(added > 0);
        assertSame(project, Scene.instance);
        assertEquals(before + added, project.objects.size());

        // a .3dm that does not decode is not merged, and leaves the app free for the next action
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Broken.3dm");
        Files.write(broken.toPath(), "not a scene".getBytes());
        click(activity, 140);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof LibraryFragment);
        ((LibraryFragment) activity.renderer.currentState).content.findViewById(R.id.btn_import).performClick();
        AppStart.waitFor(AppStart::appIdle);
        pickDocument(activity, 2, "*/*", Uri.fromFile(broken));
        AppStart.waitFor(AppStart::appIdle);
        assertEquals(before + added, project.objects.size());
        assertEquals(0, RenderState.busyState);
    }

    /** Request 70: Add on a mechanism's sound list; the picked file joins the scene's sounds and Open gives it to the mechanism. */
    @Test
    public void mechanismSoundAddTakesAPickedFileIntoTheScenesSounds() throws Exception {
        aMain activity = AppStart.launch(null).get();
        int objects = Scene.instance.objects.size();
        click(activity, 555); // a cube, left selected
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects && AppStart.appIdle());
        SceneObject2 door = Scene.instance.objects.get(objects);
        click(activity, 301); // object settings: mechanism type 3, then its settings
        AppStart.waitFor(() -> true); // the spinners report their first item on layout
        ObjectSettingsHandler object = (ObjectSettingsHandler) activity.renderer.currentState;
        ((Spinner) object.panelView.findViewById(R.id.mechanicTypeid)).setSelection(3);
        AppStart.waitFor(() -> door.kind != null);
        object.panelView.findViewById(R.id.mechanicSetting).performClick();
        MechanicSettings settings = (MechanicSettings) activity.renderer.currentState;
        settings.rootView.findViewById(R.id.sound_field).performClick();
        SoundPickerPanel sounds = (SoundPickerPanel) activity.renderer.currentState;
        sounds.rootView.findViewById(R.id.btn_add).performClick();

        pickDocument(activity, 70, "audio/*", document(activity, "bell.ogg", R.raw.z_tuk0));
        int row = Scene.instance.shapes.size() - 1;
        assertEquals("bell.ogg", Scene.instance.shapes.get(row).name);
        assertEquals(row, sounds.getCheckedPosition());
        sounds.rootView.findViewById(R.id.btn_open).performClick();
        assertEquals(100000 + row, door.kind.soundId);
        assertSame(settings, activity.renderer.currentState);
    }

    /** The material list, as the user opens it: 562 (statistics), then its textures row. */
    private static ListController openMaterials(aMain activity) throws InterruptedException {
        click(activity, 562);
        StatisticsState stats = (StatisticsState) activity.renderer.currentState;
        AppStart.waitFor(() -> ((ListView) stats.statView.findViewById(R.id.lv_ratinglist)).getAdapter() != null);
        ListView rows = stats.statView.findViewById(R.id.lv_ratinglist);
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, rows.getAdapter().getItemId(3));
        return (ListController) activity.renderer.currentState;
    }

    /** Request 7022: Texture on the checked material, Ok; the picked image becomes that material's name and image. */
    @Test
    public void materialTextureReplacesTheCheckedMaterialsImageWithThePickedOne() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ListController materials = openMaterials(activity);
        ListView list = materials.listView;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        materials.rootView.findViewById(R.id.btn_texture).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> true); // the dialog posts its button to the main thread

        Uri wood = document(activity, "wood.png", R.drawable._1_);
        pickDocument(activity, 7022, "image/*", wood);
        SceneMesh material = Scene.instance.materials.get(0);
        assertEquals("wood.png", material.name);
        assertEquals(wood.toString(), material.id);
    }

    /** Request 7031: a long press on Add opens the app's file browser; the image it returns is added as a material. */
    @Test
    public void materialAddLongPressAddsTheImageTheFileBrowserReturns() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ListController materials = openMaterials(activity);
        int before = Scene.instance.materials.size();
        File stone = onPhone(activity, Environment.DIRECTORY_PICTURES, "stone.png", R.drawable._1_);
        File dir = stone.getParentFile();
        materials.rootView.findViewById(R.id.btn_add).performLongClick();

        ShadowActivity.IntentForResult browser = started(activity, 7031);
        assertEquals(ActivityOpenFile.class.getName(), browser.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(browser.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", dir.getPath()).putExtra("filename", "stone.png").putExtra("ext", "PNG"));
        assertEquals(before + 1, Scene.instance.materials.size());
        assertEquals("stone.png", Scene.instance.materials.get(before).name);
        assertEquals(Uri.fromFile(stone).toString(), Scene.instance.materials.get(before).id);
        assertEquals(dir.getPath(), DatabaseHolder.getParamString(120)); // the browser opens here next time
    }
}
