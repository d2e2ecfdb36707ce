/*
 * Robolectric tests of importing files shared with the app. The importThroughScreen helper builds
 * ActivityImportFile from an incoming VIEW, SEND or SEND_MULTIPLE intent, checks the shown type
 * and the UnZip button, and sets Use link. It then presses Import and returns the aMain intent,
 * which carries startFromImport. Each test launches aMain with that intent and waits on the
 * renderer state or the scene's object count, then checks the scene: a single OBJ, OBJ with MTL
 * and texture (copied, or linked as content Uris), a ZIP holding one 3DM merged into the running
 * project, and the refusal of a PDF and of a name containing "../".
 */
package com.solrifen.a3dmappro.activists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.geometry.ModelInfo;
import app.mesh.RenderState;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.ui.SwipeControlScene;

/**
 * Jobs 16 and 11: a file shared with the app opens the import screen, which copies it and starts aMain,
 * which imports it (one OBJ; or OBJ + MTL + texture, whose material is matched by the texture's name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class IncomingIntentImportJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Granting every permission the manifest requests keeps permission prompts out of the
        // import path.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * Writes the text into a cache file of that name, replacing any earlier one, and returns its
     * file Uri.
     */
    private Uri write(String name, String text) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return Uri.fromFile(f);
    }

    /**
     * Presses Import on the import screen opened by the incoming intent, after one UnZip press for a
     * ZIP (the only type that shows UnZip) and with Use link checked when link is set (the files are
     * then not copied: aMain reads the shared Uris); returns the intent it starts.
     */
    private Intent importThroughScreen(Intent incoming, String shownExtension, boolean link) throws Exception {
        // setClass redirects the shared intent to the import screen while keeping its action, data
        // and extras.
        ActivityImportFile screen = Robolectric.buildActivity(ActivityImportFile.class, incoming.setClass(app, ActivityImportFile.class)).setup().get();
        assertEquals(shownExtension, ((TextView) screen.findViewById(R.id.fileExtension)).getText().toString());
        boolean zip = shownExtension.equals("ZIP");
        assertEquals(zip ? View.VISIBLE : View.GONE, screen.findViewById(R.id.btn_ziplist).getVisibility());
        if (zip) {
            screen.findViewById(R.id.btn_ziplist).performClick();
            // The ZIP listing fills in later, so the test waits for entries before checking the
            // panel.
            AppStart.waitFor(() -> screen.zipEntries.size() > 0);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_ziplist).getVisibility());
        }
        ((CheckBox) screen.findViewById(R.id.chk_uselink)).setChecked(link);
        while (shadowOf(app).getNextStartedActivity() != null) ; // what a running aMain started before
        screen.findViewById(R.id.btn_import).performClick();
        // Import starts aMain only after its work is done, so the test polls the screen's started
        // activities.
        AppStart.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(aMain.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startFromImport", false));
        return started;
    }

    @Test
    public void viewedObjIsCopiedAndImportedWhenAppStarts() throws Exception {
        // The minimal OBJ has four vertices, one texture coordinate and a single quad face.
        Uri obj = write("cube.obj", "o Cube\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 1\nvt 0 0\nf 1/1 2/1 3/1 4/1\n");
        Intent started = importThroughScreen(new Intent(Intent.ACTION_VIEW, obj), "OBJ", false);
        // The copy keeps the file name under copyres/tmp in the app's files folder.
        assertTrue(new File(app.getFilesDir(), "copyres/tmp/cube.obj").exists());

        aMain activity = AppStart.launch(started).get();
        // The import has finished once the renderer reaches SwipeControlScene and busyState is
        // back to 0.
        AppStart.waitFor(() -> activity.renderer.currentState instanceof SwipeControlScene && RenderState.busyState == 0);
        assertTrue(activity.renderer.currentState instanceof SwipeControlScene);
        assertTrue(Scene.instance.objects.size() > 0);
    }

    @Test
    public void sharedObjMtlAndTextureImportWithTheTextureAsMaterial() throws Exception {
        AppStart.launch(null); // the app is already running with its project
        ArrayList<Uri> files = new ArrayList<>();
        files.add(write("box.obj", "mtllib box.mtl\no Box\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 1\nvt 0 0\nusemtl Wood\nf 1/1 2/1 3/1 4/1\n"));
        // The MTL points at a Windows path that does not exist. The assertion below expects the
        // shared wood.png to be used instead, matched by its file name.
        files.add(write("box.mtl", "newmtl Wood\nmap_Kd C:\\tex\\wood.png\n"));
        // Only the name matters to the check, so the texture's bytes are not a real image.
        files.add(write("wood.png", "png"));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        Intent started = importThroughScreen(share, "OBJ", false);

        aMain activity = AppStart.launch(started).get();
        AppStart.waitFor(() -> activity.renderer.currentState instanceof SwipeControlScene && RenderState.status == 0);
        boolean textured = false;
        for (SceneObject2 o : Scene.instance.objects) {
            for (Face f : o.faces) {
                // The flags are ORed over every face of every object, so one textured face is
                // enough.
                textured |= f.context != null && f.context.id != null && f.context.id.endsWith("/wood.png");
            }
        }
        assertTrue(textured);
    }

    @Test
    public void sharedContentUrisImportedByLinkKeepTheTextureAsMaterial() throws Exception {
        AppStart.launch(null); // the app is already running with its project
        ArrayList<Uri> files = new ArrayList<>();
        String[][] shared = {{"box.obj", "mtllib box.mtl\no Box\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 1\nvt 0 0\nusemtl Wood\nf 1/1 2/1 3/1 4/1\n"},
                {"box.mtl", "newmtl Wood\nmap_Kd wood.png\n"}, {"wood.png", "png"}};
        for (String[] file : shared) { // as a files app shares them: content Uris of its own provider
            Uri uri = Uri.parse("content://com.example.files/" + file[0]);
            // The shadow resolver answers reads of each content Uri with that file's text,
            // standing in for the sharing app's provider.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(file[1].getBytes()));
            files.add(uri);
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        Intent started = importThroughScreen(share, "OBJ", true);

        aMain activity = AppStart.launch(started).get();
        AppStart.waitFor(() -> activity.renderer.currentState instanceof SwipeControlScene && RenderState.status == 0);
        boolean textured = false;
        for (SceneObject2 o : Scene.instance.objects) {
            for (Face f : o.faces) {
                // With Use link checked, the face's material id is expected to be the shared
                // content Uri itself, not a copied path.
                textured |= f.context != null && "content://com.example.files/wood.png".equals(f.context.id);
            }
        }
        assertTrue(textured);
    }

    @Test
    public void sharedZipHoldingOne3dmIsUnpackedAndMergedIntoTheProject() throws Exception {
        aMain running = AppStart.launch(null).get(); // the app is already running with its project
        File lib = new File(app.getCacheDir(), "lib1.3dm");
        try (InputStream in = app.getResources().openRawResource(R.raw.lib1)) {
            Files.copy(in, lib.toPath());
        }
        File zip = new File(app.getCacheDir(), "pack.zip");
        // The archive holds a single entry, Lib.3dm, with lib1's bytes.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("Lib.3dm"));
            Files.copy(lib.toPath(), out);
        }
        Scene scene = Scene.instance;
        int before = scene.objects.size();
        // Loading lib1 alone gives the number of objects the merge must add.
        int added = aMain.loadScene(running, lib.getPath(), false).objects.size();
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip));
        Intent started = importThroughScreen(share, "ZIP", false);
        // The intent names the type of the unpacked entry, 3DM, not ZIP.
        assertEquals("3DM", started.getStringExtra("ext"));

        AppStart.launch(started);
        AppStart.waitFor(() -> scene.objects.size() == before + added && RenderState.busyState == 0);
        assertTrue(added > 0);
        assertEquals(before + added, Scene.instance.objects.size());
        // A merge keeps the running project's Scene rather than opening a new one.
        assertEquals(scene, Scene.instance);
    }

    @Test
    public void unsupportedTypeIsRefusedAndANameLeavingTheFolderIsNotCopied() throws Exception {
        Uri pdf = write("manual.pdf", "%PDF");
        ActivityImportFile screen = Robolectric.buildActivity(ActivityImportFile.class, new Intent(Intent.ACTION_VIEW, pdf).setClass(app, ActivityImportFile.class)).setup().get();
        screen.findViewById(R.id.btn_import).performClick();
        AppStart.waitFor(() -> true);
        // An unsupported type starts no activity and leaves the screen open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        ModelInfo info = new ModelInfo();
        // Joined onto copyres/tmp, this title would resolve to copyres/escape.obj, which is the
        // file checked below.
        info.title = "../escape.obj";
        info.description = "OBJ";
        // importFile gets a one-byte stream and no extra streams, and must return false for this
        // name.
        assertFalse(ActivityImportFile.importFile(screen, info, false, new ByteArrayInputStream(new byte[1]), new InputStream[0]));
        assertFalse(new File(app.getFilesDir(), "copyres/escape.obj").exists());

        screen.onBackPressed(); // no panel is open: one Back closes the screen
        assertTrue(screen.isFinishing());
    }
}
